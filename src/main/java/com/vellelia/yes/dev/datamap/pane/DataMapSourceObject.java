/*
 * The source-data-object box on the data-map canvas. It holds one DataMapSourceTable per
 * MetaSourceTable in the map's source collection and writes its position and size back to that
 * collection. The constructor makes sure the MetaMap has a source collection, loads the target
 * table keys, builds the tables and then wires the hint combo. Fields and tables share state
 * through this object: the focused link, the map-key edge flag with its table and field keys, and
 * the target object. Picking a data-object table in the hint combo adds source fields through an
 * AddSourceFieldByObjectCmd run by DoCmd.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.cmd.AddSourceFieldByObjectCmd;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yes.dev.prop.propitem.DataMapTargetTableItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTableCollection;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

public class DataMapSourceObject extends DataMapBaseObject {

	private MetaSourceTableCollection metaSourceTableCollection = null;
	private PropertyList propertyList = null;
	private DataMapLink focusLink = null;
	/**
	 * Set by DataMapSourceField.initLink for type-3 entries; DataMapSourceField.removeField reads
	 * it to decide whether the source table stays primary.
	 */
	private boolean hasMapKeyEdge = false;
	private String mapKeyTableKey = "";
	private String mapKeyFieldKey = "";
	/**
	 * One instance is passed to every DataMapSourceTable built in init, so setTargetTableKeyItems
	 * changes the item list held by all of them.
	 */
	private DataMapTargetTableItem targetTableKeyItems = new DataMapTargetTableItem();
	private DataMapTargetObject targetObject = null;

	public DataMapSourceObject(MetaMap metaMap, DataMapDesignCanvas canvas,
			String displayText) {
		super(canvas, displayText);
		this.metaSourceTableCollection = metaMap.getSourceTableCollection();

		// A missing source collection is created and attached to the MetaMap, so tables and
		// geometry stored later end up in the map.
		if (this.metaSourceTableCollection == null) {
			this.metaSourceTableCollection = new MetaSourceTableCollection();
			metaMap.setSourceTableCollection(this.metaSourceTableCollection);
		}
		// Any failure in init is printed and swallowed, so the object is still built, possibly
		// with only some tables and without the default geometry.
		try {
			this.init(metaMap.getTargetTableCollection());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		this.eventHandler();
	}

	private void init(MetaTargetTableCollection targetColection)
			throws Throwable {

		for (Iterator iterator = targetColection.iterator(); iterator
				.hasNext();) {
			MetaTargetTable targettable = (MetaTargetTable) iterator.next();
			targetTableKeyItems.addItem(targettable.getKey());
		}

		for (Iterator iterator = this.metaSourceTableCollection.iterator(); iterator
				.hasNext();) {
			MetaSourceTable sourcetable = (MetaSourceTable) iterator.next();
			MetaTable metaTable = this.metaTableCollection
					.get(sourcetable.getKey());
			// index is the position of the data object's table with the same key, or -1 when there
			// is no such table.
			int index = -1;
			if (metaTable != null) {
				index = this.metaTableCollection.indexOf(metaTable);
			}
			this.addTable(new DataMapSourceTable(this, sourcetable, metaTable,
					this.canvas, index, targetTableKeyItems));
		}

		this.x = this.metaSourceTableCollection.getX();
		this.y = this.metaSourceTableCollection.getY();
		this.width = this.metaSourceTableCollection.getWidth();
		this.height = this.metaSourceTableCollection.getHeight();

		// A coordinate of -1 is replaced by 30. The stored width and height are then overwritten
		// with the preferred size.
		if (this.x == -1) {
			this.setX(30);
		}
		if (this.y == -1) {
			this.setY(30);
		}
		this.setWidth(prefWidth(0));
		this.setHeight(prefHeight(0));
	}

	@Override
	protected void doHintComboSelectItem() {
		BaseComboItem baseComboItem = (BaseComboItem) this.hintCombo
				.getSelectionModel().getSelectedItem();
		if (baseComboItem == null)
			return;

		// The item's value is the caption and its meta object a MetaTable. After the command runs,
		// the combo is cleared and hidden, and its items are rebuilt by updateHintComboBoxItems.
		String caption = (String) baseComboItem.getValue();
		MetaTable metaTable = (MetaTable) baseComboItem.getMetaObject();
		AddSourceFieldByObjectCmd cg = new AddSourceFieldByObjectCmd(this,
				this.canvas, metaTable, caption);
		DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas
				.getDesignAspect(), cg);
		this.hintCombo.getEditor().setText("");
		this.hintCombo.getSelectionModel().clearSelection();
		this.hintCombo.hide();

		this.updateHintComboBoxItems();
	}

	public void eventHandler() {
		this.hintCombo.showingProperty().addListener(
				new ObjectComboFocusListener(this));
	}

	@Override
	public void sortMetaTable() {
		// Rebuilds the collection in on-screen table order, taking the first meta table with each
		// table's key. Meta tables with no on-screen table are dropped by the clear. Example: meta
		// [A,B,C] and screen [C,A] give [C,A].
		ArrayList<MetaSourceTable> list = new ArrayList<MetaSourceTable>();

		int size = this.tableArray.size();
		for (int index = 0; index < size; index++) {
			DataMapBaseTable baseTable = this.tableArray.get(index);

			int tableCount = this.metaSourceTableCollection.size();
			for (int i = 0; i < tableCount; i++) {
				MetaSourceTable metaSourcetable = this.metaSourceTableCollection
						.get(i);
				if (baseTable.getKey().equals(metaSourcetable.getKey())) {
					list.add(metaSourcetable);
					break;
				}
			}
		}
		this.metaSourceTableCollection.clear();

		for (MetaSourceTable table : list) {
			this.metaSourceTableCollection.add(table);
		}
	}

	public void setTargetTableKeyItems(ArrayList<String> tableKeyArray) {
		// The items returned by getItemList are cleared, then the given keys are added in order.
		this.targetTableKeyItems.getItemList(null, this).clear();
		for (String item : tableKeyArray) {
			this.targetTableKeyItems.addItem(item);
		}
	}

	public DataMapTargetTableItem getTargetTableKeyItems() {
		return this.targetTableKeyItems;
	}

	@Override
	public void updateMetaObjectLocation() {
		// Stores the current geometry; init reads the position back when the object is built
		// again.
		metaSourceTableCollection.setX(x);
		metaSourceTableCollection.setY(y);
		metaSourceTableCollection.setWidth(width);
		metaSourceTableCollection.setHeight(height);
	}

	public void initFieldLink() {
		if (this.tableArray == null) {
			return;
		}
		// Every table is cast to DataMapSourceTable, and each sets up its own field links.
		for (DataMapBaseTable dmBaseTable : this.tableArray) {
			DataMapSourceTable dmSourceTable = (DataMapSourceTable) dmBaseTable;
			dmSourceTable.initFieldLink();
		}
	}

	public MetaSourceTableCollection getMetaSourceTableCollection() {
		return metaSourceTableCollection;
	}

	public void setMetaSourceTableCollection(MetaSourceTableCollection mDataMap) {
		this.metaSourceTableCollection = mDataMap;
	}

	public DataMapLink getFocusLink() {
		return focusLink;
	}

	public void setFocusLink(DataMapLink focusLink) {
		this.focusLink = focusLink;
	}

	/**
	 * The flag and both keys are always set together; passing false does not clear the keys.
	 */
	public void setMapKeyEdge(boolean hasMapKeyEdge, String tableKey,
			String fieldKey) {
		this.hasMapKeyEdge = hasMapKeyEdge;
		this.mapKeyTableKey = tableKey;
		this.mapKeyFieldKey = fieldKey;
	}

	public boolean hasMapKeyEdge() {
		return this.hasMapKeyEdge;
	}

	public String getMapKeyTableKey() {
		return this.mapKeyTableKey;
	}

	public String getMapKeyFieldKey() {
		return this.mapKeyFieldKey;
	}

	public void setTargetObject(DataMapTargetObject targetObject) {
		this.targetObject = targetObject;
	}

	public DataMapTargetObject getTargetObject() {
		return this.targetObject;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once, on first request; the caption entry uses the feedback-object caption
		// description with the SourceDataObject group.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			Property[] propertys = new Property[] {
					new Property(
							DataMapDescription.sourceObjectKey(),
							new SourceObjectKeyProperty(this,
									TextPropEditorFactory.getInstance(), this)),
					new Property(
							DataMapDescription
									.feedbackObjectCaption(PropGroupType.SourceDataObject),
							new SourceObjectCaptionProperty(this,
									TextPropEditorFactory.getInstance(), this)) };
			this.propertyList.getProperties().addAll(
					PropertyUtil.newProperties(propertys));
		}
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject object) {
		// Replaces the collection only; tables and geometry are not rebuilt from it.
		this.metaSourceTableCollection = (MetaSourceTableCollection) object;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaSourceTableCollection;
	}

	@Override
	public String getTitleText() {
		// Builds "(S)K C" from the localized string S, the object key K and the caption C.
		String sourceText = StringTable.getString("DataMap", "Source");
		return '(' + sourceText + ')' + this.objectKey + ' '
				+ this.objectCaption;
	}
}
