/*
 * Adds a column as a field to an existing source, target or feedback table on the canvas. The
 * table's meta object decides which pair of meta field and visual field is built, and both are
 * registered with the table. The owning object is then resized and relaid out. The created field
 * is kept so that undoCmd removes exactly that field, and doCmd returns false when the table
 * already holds a field with the same definition.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseTable;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackField;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackTable;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceField;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceTable;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetField;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

/**
 * 向表中添加字段
 * 
 *
 */
public class AddFieldByTableCmd implements ICmd {
	private MetaColumn metaColumn;
	private DataMapDesignCanvas canvas;
	private String definition;
	private DataMapBaseTable dataMapTable;
	/**
	 * Stays null when doCmd added nothing, which makes undoCmd do nothing.
	 */
	private DataMapBaseField newField = null;

	public AddFieldByTableCmd(DataMapBaseTable dataMapTable, DataMapDesignCanvas canvas,
			MetaColumn column, String definition) {
		this.dataMapTable = dataMapTable;
		this.metaColumn = column;
		this.canvas = canvas;
		this.definition = definition;
	}

	@Override
	public boolean doCmd() {
		boolean isAdd = false;
		AbstractMetaObject metaObject = this.dataMapTable.getMetaObject();
		// Duplicate check by definition: if a field already exists, all creation is skipped, but
		// the hint combo is still cleared.
		DataMapBaseField field = this.dataMapTable.getField(definition);
		if (field == null) {
			// Source and target meta fields take the definition and type 0, while feedback meta
			// fields only take a field key.
			if (metaObject instanceof MetaSourceTable) {
				MetaSourceField metaSourceField = new MetaSourceField();
				metaSourceField.setDefinition(definition);
				metaSourceField.setType(0);
				((MetaSourceTable) metaObject).add(metaSourceField);
				field = new DataMapSourceField((DataMapSourceTable) this.dataMapTable, metaSourceField,
						metaColumn.getKey(), metaColumn.getCaption(), canvas);

			} else if (metaObject instanceof MetaTargetTable) {
				MetaTargetField metaTargetField = new MetaTargetField();
				metaTargetField.setDefinition(definition);
				metaTargetField.setType(0);
				((MetaTargetTable) metaObject).add(metaTargetField);
				field = new DataMapTargetField((DataMapTargetTable) this.dataMapTable, metaTargetField, metaColumn.getKey(),
						metaColumn.getCaption(), canvas);

			} else if (metaObject instanceof MetaFeedbackTable) {
				MetaFeedbackField metaFeedbackField = new MetaFeedbackField();
				metaFeedbackField.setFieldKey(definition);
				((MetaFeedbackTable) metaObject).add(metaFeedbackField);
				field = new DataMapFeedbackField((DataMapFeedbackTable) this.dataMapTable, metaFeedbackField, metaColumn.getKey(), metaColumn.getCaption(), canvas);
			}
			
			field.setMetaColumn(metaColumn);
			// The visual field gets type 0 for all three kinds, the same type given to source and
			// target meta fields.
			field.setType(0);
			this.dataMapTable.addField(field);

			newField = field;
			
			// Width and height only grow, to at least the preferred size from prefWidth(-1) and
			// prefHeight(-1).
			this.dataMapTable.getObject().setWidth(Math.max(this.dataMapTable.getObject().getWidth(), this.dataMapTable.getObject().prefWidth(-1)));
			this.dataMapTable.getObject().setHeight(Math.max(this.dataMapTable.getObject().getHeight(), this.dataMapTable.getObject().prefHeight(-1)));
			
			// Relayout runs after the resize so that it works with the new bounds.
			this.dataMapTable.getObject().calcLayout();
			isAdd = true;
		}

		// 清空combo中选中的数据
		if (canvas.getSelectedHintCombo() != null) {
			canvas.getSelectedHintCombo().getEditor().setText("");
			canvas.getSelectedHintCombo().getSelectionModel().clearSelection();
		}
		return isAdd;
	}

	@Override
	public void undoCmd() {
		if (newField != null) {
			// Removes only the field; the object keeps the size that doCmd gave it.
			newField.removeField();
		}
	}
}
