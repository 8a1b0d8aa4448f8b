/*
 * Represents one source table of the migration. It turns the entries of a MetaDMSourceTable into
 * DataMigrationSourceField nodes, keeps field order and membership in step with that metadata, and
 * manages the table's presence on the canvas. Entries that share a definition and type are folded
 * into one field, which later draws one link per entry through initFieldLink. Adding, deleting or
 * re-adding a table changes both the visual object and the MetaDMSourceTableCollection, then
 * resizes the owning object and recomputes its layout. updatePrimaryTable gives one table a flag
 * value and every other table the opposite value.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.Iterator;

// 源表
public class DataMigrationSourceTable extends DataMigrationBaseTable<DataMigrationSourceField> {
	/**
	 * 迁移源表元数据
	 */
	private MetaDMSourceTable metaSourceTable = null;
	
	public DataMigrationSourceTable(DataMigrationDesignCanvas canvas, DataMigrationSourceObject sourceObject, MetaDMSourceTable metaSourceTable, MetaTable metaTable, int index) {
		super(canvas, sourceObject, metaTable, index);
		this.metaSourceTable = metaSourceTable;
		// init reads metaSourceTable, so that field has to be assigned before init is called.
		this.init();
    	this.eventHandler();
	}
	
	private void init() {
		Iterator<MetaDMSourceField> itrSourceField = metaSourceTable.iterator();
		while (itrSourceField.hasNext()) {
			MetaDMSourceField sourceField = itrSourceField.next();
			int type = sourceField.getType();
			
			// The definition is used as the column key of the data object table, so a definition
			// that is not a column yields null here.
			MetaColumn metaColumn = metaTable.get(sourceField.getDefinition());
			// An existing field with the same definition and type is reused, so several entries
			// for one column collapse into one field. Example: entries Price→F1 and Price→F2 of
			// the same type give one Price field holding both entries, and that field later draws
			// two links.
			DataMigrationSourceField field = this.getField(sourceField.getDefinition(), type);
			if (field == null) {
				// Without a matching column, the field shows the raw definition with an empty
				// caption and has no column attached.
				if (metaColumn == null) {
					field = new DataMigrationSourceField(canvas, this, sourceField.getDefinition(), "");
					field.setType(type);
					field.setMetaColumn(null);
				}
				else {
					field = new DataMigrationSourceField(canvas, this, metaColumn.getKey(), metaColumn.getCaption());
					field.setType(type);
					field.setMetaColumn(metaColumn);
				}
				
				this.addField(field);
			}
			// This runs for reused and new fields alike, and addMetaDMSourceField drops any entry
			// whose definition and target field key are already held.
			field.addMetaDMSourceField(sourceField);
		}
	}
	
	private void eventHandler() {
		hintCombo.showingProperty().addListener(new AddFieldFromTableListener(this));
	}
	
	@Override
	public DataMigrationBaseField addField(int type) {
		// The new field starts with an empty definition and caption, and its entry is appended to
		// the metadata right away so the field and the metadata stay in step.
		MetaDMSourceField sourceField = new MetaDMSourceField();
		
		String key = "";
		String caption = "";
		sourceField.setType(type);
		sourceField.setDefinition(key);
		this.metaSourceTable.add(sourceField);
		
		DataMigrationSourceField field = new DataMigrationSourceField(canvas, this, key, caption);
		field.setType(sourceField.getType());
		field.setMetaColumn(null);
		field.addMetaDMSourceField(sourceField);
		this.addField(field);
		
		// 由于加入了字段，所以面板尺寸发生了变化，需要重新排列
		this.object.setWidth(Math.max(this.object.getWidth(), this.object.prefWidth(0)));
		this.object.setHeight(Math.max(this.object.getHeight(), this.object.prefHeight(0)));
		this.object.calcLayout();
		
		return field;
	}
	
	public void initFieldLink() {
		for (DataMigrationSourceField field: fieldArray) {
			field.initLink();
		}
	}
	
	/**
	 * 设置源迁移表
	 */
	public void setMetaSourceTable(MetaDMSourceTable metaSourceTable) {
		this.metaSourceTable = metaSourceTable;
	}
	
	public MetaDMSourceTable getMetaSourceTable() {
		return this.metaSourceTable;
	}
	
	@Override
	public int getType() {
		return 1;
	}
	
	@Override
	protected void swapMetaField(int oldIndex, int newIndex) {
		MetaDMSourceField oldField = this.metaSourceTable.get(oldIndex);
		MetaDMSourceField newField = this.metaSourceTable.get(newIndex);
		
		this.metaSourceTable.remove(oldField);
		this.metaSourceTable.remove(newField);
		if (oldIndex > newIndex) {
			this.metaSourceTable.add(newIndex, oldField);
			this.metaSourceTable.add(oldIndex, newField);
		}
		else {
			this.metaSourceTable.add(oldIndex, newField);
			this.metaSourceTable.add(newIndex, oldField);
		}
	}
	
	/**
	 * 重新增加表
	 */
	@Override
	public void reAddTable() {
		// The nodes are re-added in this order, which sets their stacking on the canvas and leaves
		// the hint combo on top.
		canvas.getChildren().add(border);
		canvas.getChildren().add(titleRect);
		canvas.getChildren().add(title);
		canvas.getChildren().add(addBtn);
		canvas.getChildren().add(hintRect);
		canvas.getChildren().add(hintText);
		canvas.getChildren().add(hintCombo);
		
		DataMigrationSourceObject sourceObject = (DataMigrationSourceObject)object;
		MetaDMSourceTableCollection metaSourceTableCollection = sourceObject.getMetaSourceTableCollection();
		// The table is put back into both the object's list and the metadata collection before the
		// object grows to fit it.
		sourceObject.addTable(this);
		metaSourceTableCollection.add(metaSourceTable);
		
		sourceObject.setWidth(Math.max(sourceObject.getWidth(), sourceObject.prefWidth(0)));
		sourceObject.setHeight(Math.max(sourceObject.getHeight(), sourceObject.prefHeight(0)));
		sourceObject.calcLayout();
		sourceObject.calcMetaLayout();
		canvas.setSelectedModel(null);
	}
	
	/**
	 * 删除源表
	 */
	@Override
	public void deleteTable() {
		canvas.getChildren().remove(border);
		canvas.getChildren().remove(titleRect);
		canvas.getChildren().remove(title);
		canvas.getChildren().remove(addBtn);
		canvas.getChildren().remove(hintRect);
		canvas.getChildren().remove(hintText);
		canvas.getChildren().remove(hintCombo);
		
		DataMigrationSourceObject sourceObject = (DataMigrationSourceObject)object;
		MetaDMSourceTableCollection metaSourceTableCollection = sourceObject.getMetaSourceTableCollection();
		sourceObject.removeTable(this);
		// The metadata entry is removed by its key, while the object's list drops this instance.
		// The object then only shrinks, toward its preferred size.
		metaSourceTableCollection.remove(metaSourceTable.getKey());
		
		sourceObject.setWidth(Math.min(sourceObject.getWidth(), sourceObject.prefWidth(0)));
		sourceObject.setHeight(Math.min(sourceObject.getHeight(), sourceObject.prefHeight(0)));
		sourceObject.calcLayout();
		sourceObject.calcMetaLayout();
		canvas.setSelectedModel(null);
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			
			Property[] commonProperties = {
					new Property(DataMigrationDescription.dmSourceTableKey(), new TableKeyProperty(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmSourceTableCaption(), new SourceTableCaptionProperty(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmSourceTableIsPrimary(), new SourceTablePrimaryProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this))
				};
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(commonProperties));
		}
		
		return this.propertyList;
	}
	
	/**
	 * Gives this table the requested flag and every other table of the object the opposite value.
	 * Example: with tables A, B and C, calling this on B with true leaves B primary and A and C
	 * not primary; calling it with false clears B and sets both A and C. Tables are matched by
	 * key, so another table with the same key gets the same value as this one.
	 */
	final void updatePrimaryTable(boolean isPrimary) {
		int n = ((DataMigrationSourceObject)object).getTableCount();
		for (int i = 0; i < n; i++) {
			DataMigrationSourceTable table = ((DataMigrationSourceObject)object).getTable(i);
			MetaDMSourceTable metaSourceTable = table.getMetaSourceTable();
			boolean target = isPrimary;
			if (!table.getKey().equals(key)) {
				target = !isPrimary;
			}
			metaSourceTable.setIsPrimary(target);
		}
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		// The cast throws ClassCastException for any other metadata type.
		this.metaSourceTable = (MetaDMSourceTable)metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaSourceTable;
	}
}
