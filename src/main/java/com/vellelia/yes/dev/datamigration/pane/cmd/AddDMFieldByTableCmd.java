/*
 * Command that adds a column as a field directly to one table view, in both the view and that
 * table's source or target metadata, with the branch picked by the table's runtime class. Nothing
 * is added when getField(definition, 0) already finds a field. The owning object's size and layout
 * are refreshed only when no existing field was found, while the selected hint combo is cleared on
 * every run.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

public class AddDMFieldByTableCmd implements ICmd {

	private MetaColumn metaColumn;
	private DataMigrationDesignCanvas canvas;
	private String definition;
	private DataMigrationBaseTable<?> dmTable;
	/**
	 * Stays null when the field already existed or the table is neither a source nor a target
	 * table; doCmd then returns false and undoCmd does nothing.
	 */
	private DataMigrationBaseField newField = null;

	public AddDMFieldByTableCmd(DataMigrationBaseTable<?> _dmTable, DataMigrationDesignCanvas _canvas, MetaColumn _metaColumn, String _definition) {
		this.dmTable = _dmTable;
		this.metaColumn = _metaColumn;
		this.canvas = _canvas;
		this.definition = _definition;
	}

	@Override
	public boolean doCmd() {
		DataMigrationBaseField oldField = dmTable.getField(this.definition, 0);
		if (oldField == null){
			DataMigrationBaseField _newField = null;
			// Source side: the view field is built first, then a MetaDMSourceField is appended to
			// the table's metadata and linked to it.
			if (dmTable instanceof DataMigrationSourceTable) {
				_newField = new DataMigrationSourceField(canvas, (DataMigrationSourceTable) dmTable, this.metaColumn.getKey(), this.metaColumn.getCaption());
				_newField.setMetaColumn(this.metaColumn);
				_newField.setType(0);
				((DataMigrationSourceTable) dmTable).addField((DataMigrationSourceField) _newField);
				MetaDMSourceField _metaField = new MetaDMSourceField();
				_metaField.setDefinition(this.definition);
				_metaField.setType(0);
				((DataMigrationSourceTable) dmTable).getMetaSourceTable().add(_metaField);
				((DataMigrationSourceField) _newField).addMetaDMSourceField(_metaField);
			} else if (dmTable instanceof DataMigrationTargetTable) {
				// Target side reverses that order, because DataMigrationTargetField takes its
				// MetaDMTargetField in the constructor.
				MetaDMTargetTable _metaTargetTable = ((DataMigrationTargetTable) dmTable).getMetaTargetTable();
				MetaDMTargetField _metaField = new MetaDMTargetField();
				_metaField.setFieldKey(this.definition);
				_metaTargetTable.add(_metaField);
				_newField = new DataMigrationTargetField(canvas, (DataMigrationTargetTable) dmTable, _metaField, this.metaColumn.getKey(), this.metaColumn.getCaption());
				_newField.setMetaColumn(this.metaColumn);
				((DataMigrationTargetTable) dmTable).addField((DataMigrationTargetField) _newField);
			}
			newField = _newField;
			// The object only grows: each dimension becomes the larger of its current and
			// preferred size, then calcLayout runs.
			dmTable.getObject().setWidth(Math.max(dmTable.getObject().getWidth(), dmTable.getObject().prefWidth(0)));
			dmTable.getObject().setHeight(Math.max(dmTable.getObject().getHeight(), dmTable.getObject().prefHeight(0)));
			dmTable.getObject().calcLayout();
		}
		// This sits outside the if, so it also runs when the field already existed.
		if(dmTable.getDelegate().getSelectedHintCombo()!=null){
			dmTable.getDelegate().getSelectedHintCombo().getEditor().setText(null);
			dmTable.getDelegate().getSelectedHintCombo().getSelectionModel().clearSelection();
		}
		if (this.newField != null)
			return true;

		return false;
	}

	@Override
	public void undoCmd() {
		if (newField == null)
			return;
		newField.deleteField();
	}
}
