/*
 * A data-map designer node for one source table: it builds DataMapSourceField nodes from a
 * MetaSourceTable and keeps that meta table in step as fields are added, reordered or retargeted.
 * It also supplies this node's property sheet. The constructor runs initFields before
 * eventHandler. reAdd and remove put the node and its meta table back into, or take them out of,
 * the owning DataMapSourceObject's table array and meta collection. The target-table combo items
 * are shared state: updateTargetTableKeyItems refills them and clears the meta table's target key
 * when that key is no longer offered.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.cmd.AddFieldByTableCmd;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yes.dev.prop.propitem.DataMapTargetTableItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 数据映射定义中源表 对象
 * 
 *
 */
public class DataMapSourceTable extends DataMapBaseTable {
	/**
	 * Meta definition edited by this node; added fields, field order and target-table changes are
	 * written into it.
	 */
	MetaSourceTable metaSourceTable = null;
	private PropertyList propertyList = null;
	/**
	 * Combo items behind the target-table property, given to the constructor and refilled by
	 * updateTargetTableKeyItems.
	 */
	private DataMapTargetTableItem targetTableKeyItems = null;
	
	public DataMapSourceTable(
		DataMapSourceObject object,
		MetaSourceTable metaSourceTable,
		MetaTable table,
		DataMapDesignCanvas canvas,
		int index,
		DataMapTargetTableItem targetTableKeyItems) {
		super(object, table, canvas, index);
		this.metaSourceTable = metaSourceTable;
		this.targetTableKeyItems = targetTableKeyItems;
		// With no data-object table, the node's key is taken from the meta source table instead.
		if (table == null) {
			this.setKey(metaSourceTable.getKey());
		}
		initFields();
		eventHandler();
	}
	
	/**
	 * 初始化字段列表
	 */
	private void initFields() {
		// Meta source fields that share a definition are merged into one field node: with two
		// entries defined as "A", the first creates the node and the second goes to
		// addMetaSourceField.
		Iterator<MetaSourceField> it = this.metaSourceTable.iterator();
		while (it.hasNext()) {
			MetaSourceField metaField = it.next();
			MetaColumn column = null;
			// The definition is trimmed before lookup, so " A " finds the existing field "A".
			String key = metaField.getDefinition().trim();
			DataMapSourceField field = (DataMapSourceField)this.getField(key);
			int type = metaField.getType();
			if (field == null) {
				if (metaTable != null) {
					column = this.metaTable.get(key);
				}
				// Three cases: no column and type 0 gives a null caption with the type left unset;
				// no column with another type gives an empty caption, the type and no meta column;
				// a found column supplies key and caption.
				if (column == null && type == 0) {
					field = new DataMapSourceField(this, metaField, key, null, canvas);
				} else if (column == null) {
					field = new DataMapSourceField(this, metaField, key, "", canvas);
					field.setType(type);
					// 此处应该需要一个空的MetaColumn对象！
					field.setMetaColumn(null);
				} else {
					field = new DataMapSourceField(this, metaField, column.getKey(), column.getCaption(), canvas);
					field.setType(type);
					field.setMetaColumn(column);
				}
				this.addField(field);
			} else {
				field.addMetaSourceField(metaField);
			}
		}
	}
	/**
	 * 执行AddFieldByTableCmd 命令
	 * 增加下拉的新字段
	 */
	@Override
	protected void doHintComboSelectItem() {
		BaseComboItem comboItem = (BaseComboItem)hintCombo.getSelectionModel().getSelectedItem();
		if (comboItem == null) {
			return;
		}
		
		// The combo item carries the column as its meta object and the owning table key as its
		// value.
		MetaColumn metaColumn = (MetaColumn)comboItem.getMetaObject();
		String tableKey = (String)comboItem.getValue();
		
		// The new field is added through DoCmd with the editor and design aspect rather than
		// directly.
		AddFieldByTableCmd cmd = new AddFieldByTableCmd(this, canvas, metaColumn, tableKey);
		DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas.getDesignAspect(), cmd);
		
		// Editor text and selection are cleared so the next pick starts empty.
		hintCombo.getEditor().setText("");
		hintCombo.getSelectionModel().clearSelection();
	}
	
	public void eventHandler() {
		hintCombo.showingProperty().addListener(new TableComboFocusListener(this));
	}
	
	@Override
	public DataMapBaseField addField(int type) {
		// A meta field with an empty definition is added to the meta table first, so the new field
		// node is paired with it.
		MetaSourceField metaField = new MetaSourceField();
		String key = "";
		String caption = "";
		metaField.setType(type);
		metaField.setDefinition(key);
		this.metaSourceTable.add(metaField);
		DataMapSourceField field = new DataMapSourceField(this, metaField, key, caption, canvas);
		field.setType(metaField.getType());
		field.setMetaColumn(null);
		this.addField(field);

		// The owning object grows to its preferred size here but is never shrunk.
		object.setWidth(Math.max(object.getWidth(), object.prefWidth(-1)));
		object.setHeight(Math.max(object.getHeight(), object.prefHeight(-1)));
		object.calcLayout();
		
		return field;
	}
	
	public void initFieldLink() {
		// A table with no field array has no links to set up.
		if (this.fieldArray == null) {
			return;
		}
		for (DataMapBaseField f : this.fieldArray) {
			((DataMapSourceField)f).initLink();
		}
	}

	@Override
	public void reAdd() {
		// Visuals and fields are rebuilt, then the node is put back at its stored index, or
		// appended when that index is past the end: index 3 with two tables appends.
		init();
		initFields();

		if (this.index >= ((DataMapSourceObject)this.object).getTableArray().size()) {
			((DataMapSourceObject)this.object).getTableArray().add(this);
		} else {
			((DataMapSourceObject)this.object).getTableArray().add(this.index, this);
		}

		object.setWidth(Math.max(object.getWidth(), object.prefWidth(-1)));
		object.setHeight(Math.max(object.getHeight(), object.prefHeight(-1)));
		object.calcLayout();
		
		// restore metaSourceTable.
		((DataMapSourceObject)this.object).getMetaSourceTableCollection().add(metaSourceTable);
	}

	@Override
	public void remove() {
		// Every visual part of this table is taken off the canvas before the model is updated.
		canvas.getChildren().remove(border);
		canvas.getChildren().remove(titleRect);
		canvas.getChildren().remove(title);
		canvas.getChildren().remove(addBtn);
		canvas.getChildren().remove(hintRect);
		canvas.getChildren().remove(hintText);
		canvas.getChildren().remove(hintCombo);
		canvas.getChildren().remove(multiSelectBtn);
		
		DataMapSourceObject object = (DataMapSourceObject)this.object;
		ArrayList<?> tableArray = object.getTableArray();
		// Size is reduced and layout redone just when the table was still listed, so a second
		// remove does not lay out again.
		if (tableArray.contains(this)) {
			tableArray.remove(this);
			object.setWidth(Math.min(object.getWidth(), object.prefWidth(-1)));
			object.setHeight(Math.min(object.getHeight(), object.prefHeight(-1)));
			object.calcLayout();
		}
		
		// remove metaSourceTable
		object.getMetaSourceTableCollection().remove(this.key);
	}

	/**
	 * 更新源表的目标表标志，当目果表无对应边关系出现时，该表的目标表标志要置为无对应目标表
	 */
	public void updateTargetTableKey() {
		// Only the first meta source field of each field node is checked; if none has a non-empty
		// target field key, the table's target key is cleared.
		boolean exist = false;

		for (DataMapBaseField field : this.fieldArray) {
			ArrayList<MetaSourceField> fieldArray = ((DataMapSourceField)field).getMetaSourceFieldArray();
			if (fieldArray.size() > 0 && fieldArray.get(0).getTargetFieldKey() != null 
					&& !fieldArray.get(0).getTargetFieldKey().isEmpty()) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			metaSourceTable.setTargetTableKey("");
		}
	}
	
	public MetaSourceTable getMetaSourceTable() {
		return metaSourceTable;
	}

	public void setMetaSourceTable(MetaSourceTable metaSourceTable) {
		this.metaSourceTable = metaSourceTable;
	}
	
	/**
	 * 更新字段次序
	 */
	@Override
	public void updateFieldOrder() {
		// Meta fields are moved in display order into a new list, then appended back. Unmatched
		// ones stay in front: meta [B, A, X] with fields [A, B] ends as [X, A, B].
		MetaSourceTable newMetaSourceTable = new MetaSourceTable();
		int fieldSize = this.fieldArray.size();

		for (int i = 0; i < fieldSize; i++) {
			DataMapSourceField field = (DataMapSourceField) this.fieldArray.get(i);
			String definition = field.getDefinition();

			for (int j = 0, size = this.metaSourceTable.size(); j < size; j++) {
				MetaSourceField metaSourceField = metaSourceTable.get(j);
				String definition2 = metaSourceField.getDefinition();
				if (definition2.equals(definition)) {
					newMetaSourceTable.add(metaSourceField);
					metaSourceTable.remove(metaSourceField);
					// Stepping j and size back keeps the index valid after the removal shifts
					// later entries down.
					j--;
					size--;
				}
			}
		}

		Iterator<MetaSourceField> newIt = newMetaSourceTable.iterator();
		while (newIt.hasNext()) {
			MetaSourceField field = newIt.next();
			this.metaSourceTable.add(field);
		}
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The form key of the source data object is looked up on every call and feeds the
		// condition formula dialog.
		String formKey = Cache.getInstance().getDataObjectList().getBy(canvas.getDataMap()
				.getSrcDataObjectKey()).getFormKey();
		// The first property group is built once and cached.
		if (propertyList == null) {
			propertyList = new PropertyList();
			Property[] properties = {
					new Property(DataMapDescription
							.sourceTableKey(), 
							new SourceTableKeyProperty(
									this, 
									TextPropEditorFactory.getInstance(), 
									this)),
					new Property(DataMapDescription
							.sourceTableCaption(), 
							new SourceTableCaptionProperty(
									this, 
									TextPropEditorFactory.getInstance(), 
									this)),
					new Property(DataMapDescription
							.targetTableKeyItems(), 
							new SourceTableTargetKeyProperty(
									this, 
									new ComboBoxPropEditorFactory(targetTableKeyItems), 
									this)),
				};
			propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}

		// The second group is rebuilt on every call, so isPrimary reflects whether the canvas
		// currently has a primary table.
		Property[] secondProperties = {
				new Property(DataMapDescription
						.isPrimary(canvas.isHasPrimaryTable() ? false : true),
						new SourceTablePrimaryProperty(
								this,
								new ComboBoxPropEditorFactory(
										TrueFalseItem.getInstance()), 
								this)),
				new Property(
						DataMapDescription.condition(),
						new SourceTableConditionProperty(
								this,
								new TextButtonPropEditorFactory(
										new TextFormulaStringDialog(true, formKey)),
								this)),
						};
		propertyList.setSecondProperties(PropertyUtil.newProperties(secondProperties));
		return propertyList;
	}
	
	public void updateTargetTableKeyItems(ArrayList<String> newItemList) {
		// The list is cleared and the blank option is added first, ahead of the new keys.
		targetTableKeyItems.getItemList(null, this).clear();
		targetTableKeyItems.addItem("");
		for (String key : newItemList) {
			targetTableKeyItems.addItem(key);
		}
		// A target key missing from the new list is reset to blank.
		if (!newItemList.contains(metaSourceTable.getTargetTableKey()))
			metaSourceTable.setTargetTableKey("");
	}
	
	public DataMapTargetTableItem getTargetTableKeyItems() {
		return targetTableKeyItems;
	}

	public void updateFieldTargetTableKey(String newTargetTableKey) {
		String oldTargetTableKey = metaSourceTable.getTargetTableKey();
		// An unchanged key is a no-op; the old key must be non-null for this comparison.
		if (oldTargetTableKey.equals(newTargetTableKey))
			return;
		// Each field updates its own entries from the old key before the table's key is switched.
		Iterator<DataMapBaseField> iterator = this.fieldArray.iterator();
		while(iterator.hasNext()) {
			((DataMapSourceField)iterator.next()).updateTargetTableKey(oldTargetTableKey, newTargetTableKey);
		}
		this.getMetaSourceTable().setTargetTableKey(newTargetTableKey);
	}
	
	/**
	 * 计算当前节点所对应的目标表是否可以变更
	 */
	final boolean calcTargetTableChangable() {
		// Returns false with a prompt when the focused link starts from this table; with no
		// focused link, the empty key is compared with this table's key.
		DataMapSourceObject srcObj = (DataMapSourceObject)object;
		DataMapLink link = srcObj.getFocusLink();
		String tableKey = "";
		if (link != null) {
			tableKey = link.getFromField().getTable().getKey();
		}
		if (tableKey.equals(this.key)) {
			String prompt = StringTable.getString("DataMap", "PromptTargetTableNoChange");
			this.canvas.showMessage(null, prompt);
			return false;
		}

		return true;
	}
	
	/**
	 * 计算指定表是否可用
	 */
	final boolean calcAvailable(String targetTableKey) {
		boolean ret = true;
		
		DataMapSourceObject srcObj = (DataMapSourceObject)object;
		
		// A target table is unavailable if any source table in the same object, this one included,
		// already targets it.
		for (DataMapBaseTable srcTable : srcObj.getTableArray()) {
			if (((DataMapSourceTable)srcTable).getMetaSourceTable().getTargetTableKey()
					.equals(targetTableKey)) {
				ret = false;
				break;
			}
		}
		
		return ret;
	}

	@Override
	public void setMetaObject(AbstractMetaObject obj) {
		metaSourceTable = (MetaSourceTable) obj;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return metaSourceTable;
	}
	
}
