/*
 * Ends the grid's in-progress edit when it receives a mouse press; the row view puts it on its
 * cell, so pressing a row number leaves edit mode.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderRowViewEditHandler implements EventHandler<MouseEvent> {
	
	private RowHeaderRowView view;
	private ExtGrid grid;

	RowHeaderRowViewEditHandler(RowHeaderRowView view,ExtGrid grid){
		this.view = view;
		this.grid = grid;
	}
	
	@Override
	public final void handle(MouseEvent evt)
	{
		if (grid.isEditing()) {
			grid.endEdit();
		}
	}
}
