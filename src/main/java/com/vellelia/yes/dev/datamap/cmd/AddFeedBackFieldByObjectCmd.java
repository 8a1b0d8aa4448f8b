/*
 * Adds one column of a data-object table as a feedback field inside a feedback object, and creates
 * the feedback table first when the object has none for that table's key. Each addition updates
 * both the meta model (MetaFeedbackTable, MetaFeedbackField) and the visual model
 * (DataMapFeedbackTable, DataMapFeedbackField). The object is then resized and relaid out. isAdd
 * records whether doCmd actually changed anything, so undoCmd acts only after a real addition.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackField;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackObject;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackTable;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

/**
 * 在dataMapObject中添加metaTable的字段
 * 
 *
 */
public class AddFeedBackFieldByObjectCmd  implements ICmd {
	private DataMapDesignCanvas canvas;
	private DataMapFeedbackObject dataMapObject;
	private MetaTable metaTable;
	private String definition;
	/**
	 * Set only by doCmd when a field is created; undoCmd checks it and resets it.
	 */
	private boolean isAdd = false;

	public AddFeedBackFieldByObjectCmd(DataMapFeedbackObject dataMapObject, DataMapDesignCanvas canvas,
            MetaTable metaTable, String definition) {
		super();
		this.canvas = canvas;
		this.dataMapObject = dataMapObject;
		this.metaTable = metaTable;
		this.definition = definition;
	}

	@Override
	public boolean doCmd() {
		DataMapFeedbackTable dataMapTable = (DataMapFeedbackTable) dataMapObject.getTable(metaTable.getKey());
		// Looked up before the branch because both paths take the field's key and caption from
		// this column, so definition must name a column of metaTable.
		MetaColumn metaColumn = metaTable.get(definition);
		if (dataMapTable != null) {
			MetaFeedbackTable metaFeedbackTable = dataMapTable.getMetaFeedbackTable();
			DataMapFeedbackField field = (DataMapFeedbackField) dataMapTable.getField(definition);
			// If a field with this definition already exists, nothing is added, but the relayout
			// and combo clearing still run and doCmd returns false.
			if (field == null) {
				MetaFeedbackField metaField = new MetaFeedbackField();
				metaField.setFieldKey(definition);
				metaFeedbackTable.add(metaField);
				field = new DataMapFeedbackField(dataMapTable, metaField, metaColumn.getKey(), metaColumn.getCaption(), canvas);
				field.setMetaColumn(metaColumn);
				dataMapTable.addField(field);
				isAdd = true;
			}
		} else {
			// 新加表
			MetaFeedbackTable newMetaTable = new MetaFeedbackTable();
			newMetaTable.setTableKey(metaTable.getKey());
			dataMapObject.getMetaFeedbackObject().add(newMetaTable);
			// The data table's position in the object's meta table collection is given to the new
			// visual table; sortMetaTable then reorders the object's tables after the addition.
			int metaTableIndex = dataMapObject.getMetaTableCollection().indexOf(metaTable);
			DataMapFeedbackTable newDataMapTable = new DataMapFeedbackTable(dataMapObject, newMetaTable, metaTable, canvas,
					metaTableIndex);
			dataMapObject.addTable(newDataMapTable);
			dataMapObject.sortMetaTable();

			// 增加字段
			MetaFeedbackField metaField = new MetaFeedbackField();
			metaField.setFieldKey(definition);
			newMetaTable.add(metaField);
			DataMapFeedbackField newField = new DataMapFeedbackField(newDataMapTable, metaField, metaColumn.getKey(), metaColumn.getCaption(),
					canvas);
			newField.setMetaColumn(metaColumn);
			newDataMapTable.addField(newField);
			isAdd = true;

		}

		// Size only grows: with width 300 and preferred width 250 the width stays 300, while a
		// preferred width of 320 makes it 320.
		dataMapObject.setWidth(Math.max(dataMapObject.getWidth(), dataMapObject.prefWidth(-1)));
		dataMapObject.setHeight(Math.max(dataMapObject.getHeight(), dataMapObject.prefHeight(-1)));

		dataMapObject.calcLayout();
		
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
		// undoCmd removes only the field; a table that doCmd created stays in the object.
		DataMapFeedbackTable dataMapTable = (DataMapFeedbackTable) dataMapObject.getTable(metaTable.getKey());
		DataMapFeedbackField field = (DataMapFeedbackField) dataMapTable.getField(definition);
		field.removeField();
		isAdd = false;
	}
}
