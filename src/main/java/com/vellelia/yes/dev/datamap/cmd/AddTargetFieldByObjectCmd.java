/*
 * Adds one column of a data-object table as a field of a target object on the data-map canvas, as
 * an undoable command. doCmd looks up the target table by the source table's key. If that table
 * exists, the field is added only when no field with the same definition is already there.
 * Otherwise a new target table is built in both the meta model and the view before the field goes
 * in. In every case the object is then resized, laid out again, and the canvas's selected hint
 * combo is cleared; undoCmd reverses the add only when doCmd reported one.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetField;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetObject;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

/**
 * 在dataMapObject中添加metaTable的字段
 * 
 *
 */
public class AddTargetFieldByObjectCmd implements ICmd {
	private DataMapDesignCanvas canvas;
	private DataMapTargetObject dataMapObject;
	private MetaTable metaTable;
	private String definition;
	/**
	 * Records whether the last doCmd created a field, so undoCmd does nothing after a do that only
	 * found an existing field.
	 */
	private boolean isAdd = false;

	public AddTargetFieldByObjectCmd(DataMapTargetObject dataMapObject, DataMapDesignCanvas canvas,
			MetaTable metaTable, String definition) {
		super();
		this.canvas = canvas;
		this.dataMapObject = dataMapObject;
		this.metaTable = metaTable;
		this.definition = definition;
	}

	@Override
	public boolean doCmd() {
		// The target table is matched by the data-object table's key, so one target table stands
		// for each source table.
		DataMapTargetTable dataMapTable = (DataMapTargetTable) dataMapObject.getTable(metaTable.getKey());
		MetaColumn metaColumn = metaTable.get(definition);
		if (dataMapTable != null) {
			MetaTargetTable metaTargetTable = dataMapTable.getMetaTargetTable();
			DataMapTargetField field = (DataMapTargetField) dataMapTable.getField(definition);
			// An existing field with the same definition is left alone and isAdd stays false, yet
			// the resize and layout below still run.
			if (field == null) {
				MetaTargetField metaField = new MetaTargetField();
				metaField.setDefinition(definition);
				metaField.setType(0);
				metaTargetTable.add(metaField);
				field = new DataMapTargetField(dataMapTable, metaField, metaColumn.getKey(), metaColumn.getCaption(),
						canvas);
				field.setType(metaField.getType());
				field.setMetaColumn(metaColumn);
				dataMapTable.addField(field);
				isAdd = true;
			}
		} else {
			// 新加表
			MetaTargetTable newMetaTable = new MetaTargetTable();
			newMetaTable.setKey(metaTable.getKey());
			// The meta table is registered before the view table is built and added.
			dataMapObject.getMetaTargetTableCollection().add(newMetaTable);
			int metaTableIndex = dataMapObject.getMetaTableCollection().indexOf(metaTable);
			DataMapTargetTable newDataMapTable = new DataMapTargetTable(dataMapObject, newMetaTable, metaTable, canvas,
					metaTableIndex);
			dataMapObject.addTable(newDataMapTable);
			dataMapObject.sortMetaTable();
			// Target table keys are refreshed whenever a target table is added, keeping key
			// selectors in step.
			dataMapObject.updateTargetTableKeyItem();


			// 增加字段
			MetaTargetField metaField = new MetaTargetField();
			metaField.setDefinition(definition);
			metaField.setType(0);
			newMetaTable.add(metaField);
			DataMapTargetField newField = new DataMapTargetField(newDataMapTable, metaField, metaColumn.getKey(),
					metaColumn.getCaption(), canvas);
			newField.setType(metaField.getType());
			newField.setMetaColumn(metaColumn);
			newDataMapTable.addField(newField);
			isAdd = true;

		}

		// Width and height only grow toward the preferred size before the layout is recalculated.
		dataMapObject.setWidth(Math.max(dataMapObject.getWidth(), dataMapObject.prefWidth(-1)));
		dataMapObject.setHeight(Math.max(dataMapObject.getHeight(), dataMapObject.prefHeight(-1)));

		dataMapObject.calcLayout();
		
		// The combo's text and selection are cleared whether or not a field was added, leaving it
		// empty for the next pick.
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
		DataMapTargetTable dataMapTable = (DataMapTargetTable) dataMapObject.getTable(metaTable.getKey());
		DataMapTargetField field = (DataMapTargetField) dataMapTable.getField(definition);
		// The field is looked up by the same key and definition that doCmd used, so it finds the
		// field that call added.
		field.removeField();
		// An empty table is dropped as well, so undoing the first field of a new table also
		// removes the table.
		if (dataMapTable.getFieldCount() == 0) {
			dataMapTable.remove();
		}
		isAdd = false;
	}

}
