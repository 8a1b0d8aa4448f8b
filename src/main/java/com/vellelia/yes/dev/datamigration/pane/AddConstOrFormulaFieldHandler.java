/*
 * Action handler that, on each event, builds an AddDMConstORFormulaFieldCmd for the table it was
 * given and runs it through DoCmd with the table canvas's design aspect and that aspect's editor.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamigration.pane.cmd.AddDMConstORFormulaFieldCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AddConstOrFormulaFieldHandler implements EventHandler<ActionEvent> {
	
	private DataMigrationBaseTable table;

	AddConstOrFormulaFieldHandler(DataMigrationBaseTable _table) {
		this.table = _table;
	}
	
	

	@Override
	public final void handle(ActionEvent actionEvent) {
		AddDMConstORFormulaFieldCmd cmd = new AddDMConstORFormulaFieldCmd(this.table,1);
		DoCmd.doCmd(this.table.canvas.getDesignAspect().getEditor(), this.table.canvas.getDesignAspect(), cmd);
	}
}
