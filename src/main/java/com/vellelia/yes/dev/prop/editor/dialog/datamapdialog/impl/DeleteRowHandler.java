/*
 * Removes one row from the split dialog's group grid model, reaching the grid through the cell's
 * factory and using the index captured when the button was built.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteRowHandler implements EventHandler<ActionEvent> {
	
	private DeleteButtonCell cell;
	private int rowIndex;
	
	DeleteRowHandler(DeleteButtonCell cell, int rowIndex) {
		this.cell = cell;
		this.rowIndex = rowIndex;
	}

	@Override
	public final void handle(ActionEvent event) {
		cell.factory.dialog.groupGrid.getModel().getRows().remove(rowIndex);
	}

}
