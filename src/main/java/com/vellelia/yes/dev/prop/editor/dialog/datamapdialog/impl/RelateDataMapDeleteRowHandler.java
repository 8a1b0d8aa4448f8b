/*
 * Removes one row from the related data map grid. The index is fixed when the handler is made, and
 * the grid is reached through the cell, its factory and the dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RelateDataMapDeleteRowHandler implements EventHandler<ActionEvent> {

	private int rowIndex;
	private DeleteButtonCell2 cell;
	
	RelateDataMapDeleteRowHandler(DeleteButtonCell2 cell,int rowIndex){
		this.cell=cell;
		this.rowIndex=rowIndex;
	}
	@Override
	public final void handle(ActionEvent arg) {
		DeleteButtonCell2 object=this.cell;
		object.cellFactory.dialog.gridView.getModel().getRows().remove(rowIndex);
	}

}
