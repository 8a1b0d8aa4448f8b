/*
 * Builds and maintains the target side of a data map diagram from the MetaMap's target table
 * collection. Construction creates one DataMapTargetTable per meta target table, places the object
 * beside the source object, and pushes the target table keys to the source object and each of its
 * tables. Afterwards the diagram's table order, position and size are written back into that same
 * collection, and picks from the hint combo add fields through commands run by DoCmd.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.cmd.AddTargetFieldByObjectCmd;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

public class DataMapTargetObject extends DataMapBaseObject {

	private MetaTargetTableCollection      metaTargetTableCollection = null;
	private PropertyList                   propertyList              = null;
	private DataMapSourceObject            sourceObject              = null;
	MetaMap                                metaDataMap               = null;

	public DataMapTargetObject(MetaMap metaDataMap, DataMapDesignCanvas canvas, String objectKey, DataMapSourceObject sourceObject) {
		super(canvas, objectKey);
		this.metaDataMap = metaDataMap;
		this.metaTargetTableCollection = metaDataMap.getTargetTableCollection();
		this.sourceObject = sourceObject;
		// init iterates this collection, so a missing one is created and stored on the MetaMap
		// first; later edits then land in the stored collection.
		if (this.metaTargetTableCollection == null) {
			this.metaTargetTableCollection = new MetaTargetTableCollection();
			metaDataMap.setTargetTableCollection(this.metaTargetTableCollection);
		}
		// init reads sourceObject for the key lists and the default position, so it has to run
		// after the assignment above.
		this.init();
		this.eventHandler();
	}

	/**
	 * 初始化目标对象
	 */
	private void init() {
		for (Iterator<MetaTargetTable> iterator = metaTargetTableCollection.iterator(); iterator.hasNext();) {
			MetaTargetTable metaTargetTable = iterator.next();
			// 根据传入的metaTargetTable和metaTable构建canvas上的target对象集合；
			MetaTable metaTable = metaTableCollection.get(metaTargetTable.getKey());
			// Stays -1 when no MetaTable has the target table's key; otherwise the MetaTable's
			// position is passed to the table as its index.
			int index = -1;
			if (metaTable != null) {
				index = metaTableCollection.indexOf(metaTable);
			}
			DataMapBaseTable dataMapTargetTable = new DataMapTargetTable(this, metaTargetTable, metaTable, canvas, index);
			this.addTable(dataMapTargetTable);
		}

		this.updateTargetTableKeyItem();

		// 初始化DataMapTargetObject对象坐标等参数
		this.x = this.metaTargetTableCollection.getX();
		this.y = this.metaTargetTableCollection.getY();
		this.width = this.metaTargetTableCollection.getWidth();
		this.height = this.metaTargetTableCollection.getHeight();
		// 判定是否初次加载，若是则更新x，y坐标
		if (this.x == -1) {
			setX(this.sourceObject.getX() + this.sourceObject.getWidth()+100);
		}
		if (this.y == -1) {
			setY(this.sourceObject.getY());
		}
		// The size loaded from the collection is replaced by the preferred size of the tables just
		// added.
		setWidth(prefWidth(0));
		setHeight(prefHeight(0));
	}
	
    @Override
    protected void doHintComboSelectItem() {
    	BaseComboItem item = null;
		item = (BaseComboItem) this.hintCombo.getSelectionModel().getSelectedItem();
		// Returns without running a command when nothing is selected.
		if (item == null) {
			return;
		}
		String fieldName = (String) item.getValue();
		MetaTable metaTable = (MetaTable) item.getMetaObject();
		AddTargetFieldByObjectCmd cmd = new AddTargetFieldByObjectCmd(this, canvas, metaTable, fieldName);
		DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas.getDesignAspect(), cmd);
		// Clears the text and selection, closes the list and refreshes its items so the combo is
		// ready for the next pick.
		this.hintCombo.getEditor().setText("");
		this.hintCombo.getSelectionModel().clearSelection();
		this.hintCombo.hide();
		this.updateHintComboBoxItems();
	}

	/**
	 * 加载事件
	 */
	private void eventHandler() {
		this.hintCombo.showingProperty().addListener(new TargetObjectComboFocusListener(this));
	}

	/**
	 *<b>功  能：</b>sortMetaTable目的：按照datamap中tableArray的顺序，重新排列metaDataMap中得tables，从而实现交换table时，保存顺序正确<br>
	 */
	@Override
	public void sortMetaTable() {
		// Rebuilds the collection in tableArray order by matching keys; e.g. tables [B, A] over
		// meta [A, B] yield meta [B, A]. A meta table whose key matches no diagram table is not
		// re-added after the clear.
		ArrayList<MetaTargetTable> newTables = new ArrayList<MetaTargetTable>();
		int count = this.tableArray.size();
		for (int i = 0; i < count; i++) {
			DataMapBaseTable dataMapTable = this.tableArray.get(i);
			int MetaTableCount = this.metaTargetTableCollection.size();
			for (int k = 0; k < MetaTableCount; k++) {
				MetaTargetTable metaTable = this.metaTargetTableCollection.get(k);
				if (dataMapTable.getKey().equals(metaTable.getKey())) {
					newTables.add(metaTable);
					break;
				}
			}
		}
		this.metaTargetTableCollection.clear();
		for (MetaTargetTable metaTable : newTables) {
			this.metaTargetTableCollection.add(metaTable);
		}
	}

	/**
	 *<b>功  能：</b>更新DataMapTargetObject元素位置<br>
	 */
	@Override
	public void updateMetaObjectLocation() {
		this.metaTargetTableCollection.setX(x);
		this.metaTargetTableCollection.setY(y);
		this.metaTargetTableCollection.setWidth(width);
		this.metaTargetTableCollection.setHeight(height);
	}

	/**
	 *<b>功  能：</b>更新目标表对象的key值<br>
	 */
	public void updateTargetTableKeyItem() {
		// 更新目标表key值
		ArrayList<String> keyItems = new ArrayList<String>();

		// Keys follow tableArray order, so the source-side lists mirror the diagram order; each
		// source table must be a DataMapSourceTable for the cast below.
		for (DataMapBaseTable targetTable : this.tableArray) {
			keyItems.add(targetTable.getKey());
		}
		// 更新DataMapSourceObject
		sourceObject.setTargetTableKeyItems(keyItems);
		// 更新DataMapSourceTable
		for (DataMapBaseTable sourceTable : sourceObject.getTableArray()) {
			((DataMapSourceTable) sourceTable).updateTargetTableKeyItems(keyItems);
		}
	}

	/**
	 * <b>功  能：</b>初始化字段连接<br>
	 */
	public void initFieldLink() {
		// With no table list there is nothing to link; otherwise each target table links its own
		// fields.
		if (this.tableArray == null)
			return;
		for (DataMapBaseTable table : this.tableArray) {
			DataMapTargetTable targetTable = (DataMapTargetTable) table;
			targetTable.initFieldLink();
		}
	}

	/**
	 * 获取元数据
	 */
	public MetaTargetTableCollection getMetaTargetTableCollection() {
		return metaTargetTableCollection;
	}

	/**
	 * 设置元数据
	 */
	public void setMetaTargetTableCollection(MetaTargetTableCollection metaTargetTableCollection) {
		this.metaTargetTableCollection = metaTargetTableCollection;
	}

	/**
	 * 确保对象存在
	 */
	final void ensureFeedbackCollection() {
		// Creates an empty feedback collection only when the MetaMap has none, leaving an existing
		// one untouched.
		if (metaDataMap.getFeedbackCollection() == null) {
			MetaFeedbackCollection emc = new MetaFeedbackCollection();
			metaDataMap.setFeedbackCollection(emc);
		}
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and cached, so later calls return the same list and the form key below is
		// resolved only on the first call.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			// The target data object key must be present in the cached data object list, since the
			// result of getBy is dereferenced directly.
			String formKey = Cache.getInstance().getDataObjectList().getBy(this.canvas.getDataMap().getTgtDataObjectKey()).getFormKey();

			Property[] properties = new Property[] { 
					new Property(DataMapDescription.targetObjectKey(), new TargetObjectKeyProperty2(this, TextPropEditorFactory.getInstance(), this)),					
					new Property(DataMapDescription.targetObjectCaption(), new TargetObjectCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),				
					new Property(DataMapDescription.statusFieldKey(), new TargetObjectStatusFieldKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.statusValue(), new TargetObjectStatusValueProperty(this, TextPropEditorFactory.getInstance(), this)), 
					new Property(DataMapDescription.feedbackCollectionCondition(),
							new TargetObjectConditionProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this)) };
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		// The argument must be a MetaTargetTableCollection or the cast throws.
		metaTargetTableCollection = (MetaTargetTableCollection) metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return metaTargetTableCollection;
	}

	@Override
	public String getTitleText() {
		String str = StringTable.getString("DataMap", "Target");
		StringBuilder sb = new StringBuilder();
		// E.g. key SO with caption Order gives "(<text>)SO Order", where <text> is looked up from
		// the DataMap string table.
		sb.append("(").append(str).append(")").append(this.objectKey).append(" ").append(this.objectCaption);
		return sb.toString();
	}
}
