/*
 * On mouse press, moves keyboard focus to the row header and passes the event with a null context
 * to its current state, which decides whether a resize starts.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderPressHandler implements EventHandler<MouseEvent>
{

	private DesignGridItemRowHeader rowHeader = null;

	RowHeaderPressHandler(DesignGridItemRowHeader rowHeader)
	{
		this.rowHeader = rowHeader;
	}

	public final void handle(MouseEvent event)
	{
		MouseEvent event1 = event;
		rowHeader.requestFocus();
		rowHeader.currentState.mousePressed(event1, null);
	}
}
