/*
 * Adds one column of a data-object table as a source field inside a source object, and creates the
 * source table when the object has none for that table's key. The meta model (MetaSourceTable,
 * MetaSourceField) and the visual model (DataMapSourceTable, DataMapSourceField) are updated
 * together. The object then grows to its preferred size and is relaid out. Unlike the feedback
 * variant, undo also removes the table once its last field is gone, and each new visual table
 * receives the object's target table item.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceField;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceObject;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceTable;
import com.vellelia.yes.dev.prop.propitem.DataMapTargetTableItem;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

/**
 * 在dataMapObject中添加metaTable的字段
 * 
 *
 */
public class AddSourceFieldByObjectCmd implements ICmd {
	private DataMapDesignCanvas canvas;
	private DataMapSourceObject dataMapObject;
	private MetaTable metaTable;
	private String definition;
	/**
	 * True only after doCmd has created a field; undoCmd checks it and clears it.
	 */
	private boolean isAdd = false;

	public AddSourceFieldByObjectCmd(DataMapSourceObject dataMapObject, DataMapDesignCanvas canvas, MetaTable metaTable,
			String definition) {
		super();
		this.canvas = canvas;
		this.dataMapObject = dataMapObject;
		this.metaTable = metaTable;
		this.definition = definition;
	}

	@Override
	public boolean doCmd() {
		DataMapSourceTable dataMapTable = (DataMapSourceTable) this.dataMapObject.getTable(this.metaTable.getKey());
		// Both branches take the key and caption from this column, so definition must name a
		// column of metaTable.
		MetaColumn metaColumn = this.metaTable.get(definition);
		if (dataMapTable != null) {
			// 原来已经有表存在，添加字段
			MetaSourceTable metaSourceTable = dataMapTable.getMetaSourceTable();
			DataMapSourceField field = (DataMapSourceField) dataMapTable.getField(definition);
			// If a field with this definition already exists, nothing is added and doCmd returns
			// false.
			if (field == null) {
				MetaSourceField metaField = new MetaSourceField();
				metaField.setDefinition(definition);
				metaField.setType(0);
				metaSourceTable.add(metaField);
				field = new DataMapSourceField(dataMapTable, metaField, metaColumn.getKey(), metaColumn.getCaption(), canvas);
				// The visual type is copied from the meta field, which was just set to 0.
				field.setType(metaField.getType());
				field.setMetaColumn(metaColumn);
				dataMapTable.addField(field);
				isAdd = true;
			}
		} else {
			MetaSourceTable newMetaTable = new MetaSourceTable();
			// The new meta table takes the same key that doCmd and undoCmd pass to getTable.
			newMetaTable.setKey(this.metaTable.getKey());
			this.dataMapObject.getMetaSourceTableCollection().add(newMetaTable);
			// The data table's position in the object's meta table collection is given to the new
			// table; sortMetaTable then reorders the tables once the table is added.
			int metaTableIndex = this.dataMapObject.getMetaTableCollection().indexOf(this.metaTable);
			DataMapTargetTableItem targetTabItem = this.dataMapObject.getTargetTableKeyItems();
			DataMapSourceTable newDataMapTable = new DataMapSourceTable(this.dataMapObject, newMetaTable, this.metaTable,
					this.canvas, metaTableIndex, targetTabItem);
			this.dataMapObject.addTable(newDataMapTable);
			this.dataMapObject.sortMetaTable();
			
			//添加字段
			MetaSourceField metaField = new MetaSourceField();
			metaField.setDefinition(definition);
			metaField.setType(0);
			newMetaTable.add(metaField);
			DataMapSourceField newField = new DataMapSourceField(newDataMapTable, metaField, metaColumn.getKey(), metaColumn.getCaption(), canvas);
			newField.setType(metaField.getType());
			newField.setMetaColumn(metaColumn);
			newDataMapTable.addField(newField);
			isAdd = true;
		}
		// Size only grows, e.g. a height of 200 with a preferred height of 260 becomes 260, and a
		// preferred height of 180 keeps 200.
		this.dataMapObject.setWidth(Math.max(this.dataMapObject.getWidth(), this.dataMapObject.prefWidth(-1)));
		this.dataMapObject.setHeight(Math.max(this.dataMapObject.getHeight(), this.dataMapObject.prefHeight(-1)));
		
		this.dataMapObject.calcLayout();
		//清空combo中选中的数据
		if (canvas.getSelectedHintCombo() != null) {
			canvas.getSelectedHintCombo().getEditor().setText("");
			canvas.getSelectedHintCombo().getSelectionModel().clearSelection();
		}
		return isAdd;
	}

	@Override
	public void undoCmd() {
		if (!isAdd) {
			return;
		}

		// The table is looked up again by key, so undo finds it whether doCmd reused an existing
		// table or created a new one.
		DataMapSourceTable dataMapTable = (DataMapSourceTable) this.dataMapObject.getTable(this.metaTable.getKey());
		DataMapSourceField field = (DataMapSourceField) dataMapTable.getField(definition);
		field.removeField();
		// Drops the table when this removal left it empty, e.g. a table that doCmd created with
		// its single field; a table that still has other fields stays.
		if (dataMapTable.getFieldCount() == 0) {
			dataMapTable.remove();
		}
		isAdd = false;
	}
}
