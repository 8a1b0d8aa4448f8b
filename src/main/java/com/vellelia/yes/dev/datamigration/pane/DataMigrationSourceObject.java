/*
 * Builds the source side of the migration canvas from a data object and its migration source table
 * metadata. The constructor loads the data object's columns into the hint combo, creates one
 * DataMigrationSourceTable per entry of the MetaDMSourceTableCollection, and restores the stored
 * position. Later, initFieldLink asks every table to link its fields to their targets. Layout
 * changes flow back into the same collection through calcMetaLayout, and that collection also
 * serves as the object's metadata for the property panel.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * 源数据对象，也是迁移的源端模型
 */
public class DataMigrationSourceObject extends DataMigrationBaseObject<DataMigrationSourceTable> {
	/**
	 * 迁移源元数据对象
	 */
	private MetaDMSourceTableCollection metaSourceTableCollection = null;
	
	public DataMigrationSourceObject(MetaDataMigration metaDataMigration,
			DataMigrationDesignCanvas canvas, String objectKey) {
		super(canvas, objectKey);
		
		// When the migration has no source collection, an empty one is used, so the object starts
		// without tables.
		this.metaSourceTableCollection = metaDataMigration.getSourceTableCollection();
		if (metaSourceTableCollection == null) {
			this.metaSourceTableCollection = new MetaDMSourceTableCollection();
		}
		
		// Any failure in init is printed and swallowed. The combo listener below is still
		// attached, so the object exists even if it is only partly built.
		try {
			this.init();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.eventHandler();
	}
	
	private void init() throws Throwable {
		this.metaDataObject = ResMetaReader.getDataObject(objectKey, canvas.isUseDiff());
		// Without a data object nothing else is built: no title text, no combo items and no
		// tables, and the position and size fields keep their initial values.
		if (metaDataObject == null) {
			return;
		}
		objectCaption = metaDataObject.getCaption();
		String label = StringTable.getString("DataMigration", "Source");
		String sourceObjectText = "(" + label + ")" + objectKey + " " + objectCaption;
		title.setText(sourceObjectText);
		
		ObservableList<BaseComboItem<String>> itemList = FXCollections.observableArrayList();
		if (metaDataObject.getTableCollection() != null) {
			metaTableCollection = metaDataObject.getTableCollection();
			int n = metaTableCollection.size();
			for (int i = 0; i < n; i++) {
				MetaTable metaTable = metaTableCollection.get(i);
				
				Iterator<MetaColumn> itrMetaColumn = metaTable.iterator();
				while (itrMetaColumn.hasNext()) {
					MetaColumn metaColumn = itrMetaColumn.next();
					
					String columnKey = metaColumn.getKey();
					String columnCaption = metaColumn.getCaption();
					String label2 = StringTable.getString("DataMigration", "Table");
					// Items list every column of every table, and the number is the 1-based table
					// position. Example: a column Amount captioned Amt in the second table reads
					// (L2)Amount Amt, where L is the localized table label.
					String itemText = "(" + label2 + (i + 1) + ")" + columnKey + " " + columnCaption;
					BaseComboItem<String> item = new BaseComboItem<String>(columnKey, itemText);
					// The item keeps the column key as its value and the MetaTable as its object,
					// so a picked item identifies both the column and its table.
					item.setMetaObject(metaTable);

					itemList.add(item);
				}
			}
			
			hintCombo.setItems(itemList);
		}
		
		Iterator<MetaDMSourceTable> itr = metaSourceTableCollection.iterator();
		while (itr.hasNext()) {
			MetaDMSourceTable metaSourceTable = itr.next();
			// Each source table entry is matched to its data object table by table key, and that
			// table's position in the collection becomes its index.
			MetaTable metaTable = metaTableCollection.get(metaSourceTable.getTableKey());
			int tableIndex = metaTableCollection.indexOf(metaTable);
			DataMigrationSourceTable sourceTable = new DataMigrationSourceTable(this.canvas, this, metaSourceTable, metaTable, tableIndex);
	    	this.addTable(sourceTable);
		}
		
		this.x = this.metaSourceTableCollection.getX();
		this.y = this.metaSourceTableCollection.getY();
		this.width = this.metaSourceTableCollection.getWidth();
		this.height = this.metaSourceTableCollection.getHeight();
		// The return values are discarded; these calls run before minWidth and minHeight are read
		// below.
		this.prefWidth(0);
		this.prefHeight(0);
    	
    	// A stored coordinate of -1 is replaced by 30, and any other value is kept.
    	if (this.x == -1) {
    		setX(30);
    	}
    	if (this.y == -1) {
    		setY(30);
    	}
    	// Width and height always come from the minimum size, so the stored width and height read
    	// above are overwritten.
    	setWidth(this.minWidth);
    	setHeight(this.minHeight);
	}
	
	private void eventHandler() {
		hintCombo.showingProperty().addListener(new AddFieldFromObjectListener(this));
	}
	
	/**
	 * This must run after the target fields exist on the canvas, because each field's initLink
	 * links only to targets it can find.
	 */
	public void initFieldLink() {
		for (DataMigrationSourceTable table: this.tableArray) {
			table.initFieldLink();
		}
	}
	
	/**
	 * 设置源迁移对象
	 */
	public void setMetaSourceTableCollection(MetaDMSourceTableCollection metaSourceTableCollection) {
		this.metaSourceTableCollection = metaSourceTableCollection;
	}
	
	public MetaDMSourceTableCollection getMetaSourceTableCollection() {
		return this.metaSourceTableCollection;
	}
	
	@Override
	public int getType() {
		return 0;
	}
	
	/**
	 * 根据UI运行时，重新计算当前设计区域矩形，恢复到元数据中
	 */
	@Override
	public void calcMetaLayout() {
		// Copies the current rectangle into the source table collection; init reads x and y back
		// from it on the next load.
		this.metaSourceTableCollection.setX(this.x);
		this.metaSourceTableCollection.setY(this.y);
		this.metaSourceTableCollection.setWidth(this.width);
		this.metaSourceTableCollection.setHeight(this.height);
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The properties are built on the first call and reused afterwards.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			
			Property[] commonProperties = {
					new Property(DataMigrationDescription.dmSourceObjectKey(PropGroupType.SourceDataObject), new ObjectKeyProperty(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmSourceObjectCaption(), new ObjectCaptionProperty(this, TextPropEditorFactory.getInstance(), this))
				};
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(commonProperties));
		}
		
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		// The cast throws ClassCastException for any other metadata type.
		this.metaSourceTableCollection = (MetaDMSourceTableCollection)metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaSourceTableCollection;
	}
}
