/*
 * Mouse-click handler for the corner pane: a double-click asks the inner grid to fit its width,
 * and all other clicks are ignored.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.corner;

import com.vellelia.yes.fxapp.form.extgrid.Grid;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CornerPaneClickHandler implements EventHandler<MouseEvent>{

	private Grid grid = null;
	private CornerPane pane = null;

	CornerPaneClickHandler(CornerPane control, Grid gridInner) {
		pane = control;
		grid = gridInner;
	}
	
	@Override
	public final void handle(MouseEvent event) {

		MouseEvent e = event;
		
		CornerPaneClickHandler h = this;
		
		int clickCount = e.getClickCount();
		
		// Only exactly two clicks act; the event of a triple click has count 3 and does nothing.
		if (clickCount == 2) {

			h.grid.toFitWidth();
		}
	}
}
