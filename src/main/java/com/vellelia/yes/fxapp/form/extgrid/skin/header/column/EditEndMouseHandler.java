/*
 * Mouse-press handler on a header cell that calls endEdit on the grid whenever the grid reports it
 * is editing, so a header press leaves edit mode.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class EditEndMouseHandler implements EventHandler<MouseEvent> {

	private ExtGrid grid;

	private ColumnHeaderCell cell;
	
	EditEndMouseHandler(ColumnHeaderCell cell, ExtGrid grid) {
		this.cell = cell;
		this.grid = grid;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		if (this.grid.isEditing()) {
			grid.endEdit();
		}		
	}
}
