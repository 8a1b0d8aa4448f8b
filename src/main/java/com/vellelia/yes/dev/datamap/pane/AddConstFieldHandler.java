/*
 * Handles an action event by building an AddConstOrFormulaFieldCmd for the table and running it
 * through DoCmd with the canvas's design aspect and that aspect's editor.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.AddConstOrFormulaFieldCmd;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AddConstFieldHandler implements EventHandler<ActionEvent> {

	private DataMapBaseTable table = null;

	AddConstFieldHandler(DataMapBaseTable table) {
		this.table = table;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Argument 1 is the only difference from the formula-field handler, which passes 2.
		AddConstOrFormulaFieldCmd cmd = new AddConstOrFormulaFieldCmd(this.table, 1);
		DoCmd.doCmd(this.table.canvas.getDesignAspect().getEditor(), this.table.canvas.getDesignAspect(), cmd);
	}
}
