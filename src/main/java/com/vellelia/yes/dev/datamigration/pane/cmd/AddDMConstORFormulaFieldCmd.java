/*
 * Undoable command that adds a field, whose kind is given by type, to a data-migration table and
 * deletes that same field again on undo.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseTable;

public class AddDMConstORFormulaFieldCmd implements ICmd {

	private DataMigrationBaseTable<?> dmTable;
	private DataMigrationBaseField newField;
	private int type = -1;

	public AddDMConstORFormulaFieldCmd(DataMigrationBaseTable<?> dmTable, int type) {
		this.dmTable = dmTable;
		this.type = type;
	}

	@Override
	public boolean doCmd() {
		this.newField = this.dmTable.addField(this.type);
		return true;
	}

	@Override
	public void undoCmd() {
		// doCmd must have run first, since newField is set only there and is null before.
		this.newField.deleteField();
	}
}
