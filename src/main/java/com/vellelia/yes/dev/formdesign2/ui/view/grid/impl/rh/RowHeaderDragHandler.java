/*
 * Passes each mouse drag on the row header to the header's current state, so the response follows
 * that state.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderDragHandler implements EventHandler<MouseEvent>
{

	private DesignGridItemRowHeader rowHeader = null;

	RowHeaderDragHandler(DesignGridItemRowHeader rowHeader)
	{
		this.rowHeader = rowHeader;
	}

	/**
	 * currentState is read anew on each drag, so a swapped state takes effect at once.
	 */
	public final void handle(MouseEvent event)
	{
		MouseEvent event1 = event;
		// Drags only do something while the resize state is current.
		rowHeader.currentState.mouseDragged(event1, null);
	}
}
