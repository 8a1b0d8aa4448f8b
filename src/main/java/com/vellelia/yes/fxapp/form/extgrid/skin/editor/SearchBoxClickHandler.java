/*
 * Action handler for the in-place search box. It builds a new UnitContext from the grid key and
 * the edited cell's row and column, then passes it with the grid to the click handler of the box's
 * behavior; failures are printed.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SearchBoxClickHandler implements EventHandler<ActionEvent> {
	private InplaceSearchBox box;
	private GridCellEditorContext context;

	SearchBoxClickHandler(InplaceSearchBox _inplaceSearchBox, GridCellEditorContext _context) {
		box = _inplaceSearchBox;
		context = _context;
	}

	@Override
	public final void handle(javafx.event.ActionEvent _event) {
		try {
			UnitContext unitContext = new UnitContext(context.getGrid().getKey(),context.getRow(),context.getColumn());
			box.behavior.getHandler().click(context.getGrid(),unitContext);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
