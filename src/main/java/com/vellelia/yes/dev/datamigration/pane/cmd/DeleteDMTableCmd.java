/*
 * Deletes a whole table from the data-migration canvas, with its fields and every link touching
 * them, as an undoable command. doCmd saves the fields and their in- and out-links, deletes the
 * fields from last to first, then deletes the table. undoCmd re-adds the table and builds new
 * field objects from each saved field's column. It then recreates every saved link between fields
 * found again by table key and definition, and grows the table box to fit. Undo uses only the
 * lists filled by doCmd.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLink;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;

public class DeleteDMTableCmd implements ICmd {

	private DataMigrationDesignCanvas canvas;

	private DataMigrationBaseTable<?> dmTable;

	/**
	 * Fields in their table order before deletion; undo recreates them in this order.
	 */
	private ArrayList<DataMigrationBaseField> fieldArray;

	/**
	 * In- and out-links of every field, saved before any deletion so undo can rebuild them.
	 */
	private ArrayList<DataMigrationLink> linkArray;

	public DeleteDMTableCmd(DataMigrationDesignCanvas canvas, DataMigrationBaseTable<?> dmTable) {
		this.canvas = canvas;
		this.dmTable = dmTable;
	}

	@Override
	public boolean doCmd() {
		this.fieldArray = new ArrayList<DataMigrationBaseField>();
		this.linkArray = new ArrayList<DataMigrationLink>();

		for (int i = 0; i < this.dmTable.getFieldCount(); i++) {
			DataMigrationBaseField field = this.dmTable.getField(i);
			fieldArray.add(field);
			// A null link array is skipped rather than iterated.
			if (field.getInLinkArray() != null) {
				for (DataMigrationLink link : field.getInLinkArray()) {
					linkArray.add(link);
				}
			}
			if (field.getOutLinkArray() != null) {
				for (DataMigrationLink link : field.getOutLinkArray()) {
					linkArray.add(link);
				}
			}
		}

		for (int i = fieldArray.size() - 1; i >= 0; i--) {
			fieldArray.get(i).deleteField();
		}
		this.dmTable.deleteTable();
		return true;
	}

	@Override
	public void undoCmd() {
		// The table is re-added first, so the new fields and links have a table to attach to.
		this.dmTable.reAddTable();

		for (int i = 0; i < this.fieldArray.size(); i++) {
			DataMigrationBaseField field = this.fieldArray.get(i);

			// New field objects are built instead of reusing the saved ones; a missing column
			// gives an empty key and caption.
			MetaColumn metaColumn = field.getMetaColumn();
			if (this.dmTable instanceof DataMigrationSourceTable) {
				DataMigrationBaseField newSourceField = new DataMigrationSourceField(canvas, (DataMigrationSourceTable)dmTable,
						metaColumn == null ? "" : metaColumn.getKey(), metaColumn == null ? "" : metaColumn.getCaption());
				newSourceField.setMetaColumn(metaColumn);
				// Restored source fields always get type 0.
				newSourceField.setType(0);
				((DataMigrationSourceTable)dmTable).addField((DataMigrationSourceField) newSourceField);
			} else if (dmTable instanceof DataMigrationTargetTable) {
				MetaDMTargetTable metaDMTargetTable = ((DataMigrationTargetTable)dmTable).getMetaTargetTable();

				MetaDMTargetField metaObject = (MetaDMTargetField) field.getMetaObject();
				// A target field's meta object goes back into the table meta before the field is
				// added.
				metaDMTargetTable.add(metaObject);

				DataMigrationBaseField newTargetField = new DataMigrationTargetField(canvas, (DataMigrationTargetTable)dmTable,metaObject,
						metaColumn == null ? "" : metaColumn.getKey(), metaColumn == null ? "" : metaColumn.getCaption());
				newTargetField.setMetaColumn(metaColumn);
				((DataMigrationTargetTable)dmTable).addField((DataMigrationTargetField) newTargetField);
			}
		}

		// Links are rebuilt only after all fields exist, since either end may be a field created
		// just above and found through getField.
		for (int i = 0; i < this.linkArray.size(); i++) {
			DataMigrationLink link = linkArray.get(i);
			if (null == link) {
				continue;
			}

			DataMigrationBaseField sourceField = this.getField(link.getSourceField().getTable().getKey(),
					link.getSourceField().getDefinition());
			DataMigrationBaseField targetField = this.getField(link.getTargetField().getTable().getKey(),
					link.getTargetField().getDefinition());

			DataMigrationLink newLink = new DataMigrationLink(canvas, sourceField);
			newLink.setTargetField(targetField);
			sourceField.addOutLink(newLink);
			targetField.addInLink(newLink);
			newLink.setMetaObject(link.getMetaObject());
			newLink.calcLayout();

			// Only for a source table is each mapping re-pointed at the target's keys and
			// registered on the source field and its table meta; for a target table only the link
			// itself is rebuilt.
			if (this.dmTable instanceof DataMigrationSourceTable) {
				MetaDMSourceField metaSourceField = (MetaDMSourceField) newLink.getMetaObject();
				metaSourceField.setTargetFieldKey(targetField.getDefinition());
				metaSourceField.setTargetTableKey(targetField.getTable().getKey());

				((DataMigrationSourceField) sourceField).addMetaDMSourceField(metaSourceField);
				((DataMigrationSourceTable)sourceField.getTable()).getMetaSourceTable().add(metaSourceField);
			}
		}

		// Width and height only grow to the preferred size, then the layout is recomputed.
		this.dmTable.getObject().setWidth(Math.max(this.dmTable.getObject().getWidth(), this.dmTable.getObject().prefWidth(0)));
		this.dmTable.getObject().setHeight(Math.max(this.dmTable.getObject().getHeight(), this.dmTable.getObject().prefHeight(0)));
		this.dmTable.getObject().calcLayout();
	}

	/**
	 * Returns the first field whose table key and definition match, searching source tables before
	 * target tables, or null. The field type is not compared here, so among source fields with the
	 * same key and definition the first one wins.
	 */
	private DataMigrationBaseField getField(String tableKey, String fieldDefinition) {
		for (int i = 0; i < canvas.getSourceObject().getTableCount(); i++) {
			DataMigrationSourceTable table = canvas.getSourceObject().getTable(i);
			for (int j = 0; j < table.getFieldCount(); j++) {
				DataMigrationBaseField field = table.getField(j);
				if (table.getKey().equals(tableKey) && field.getDefinition().equals(fieldDefinition)) {
					return field;
				}
			}
		}
		for (int i = 0; i < canvas.getTargetObject().getTableCount(); i++) {
			DataMigrationTargetTable table = canvas.getTargetObject().getTable(i);
			for (int j = 0; j < table.getFieldCount(); j++) {
				DataMigrationBaseField field = table.getField(j);
				if (table.getKey().equals(tableKey) && field.getDefinition().equals(fieldDefinition)) {
					return field;
				}
			}
		}
		return null;
	}

}
