/*
 * On mouse release, passes the event with a null context to the row header's current state; the
 * resize state uses this to switch back to the normal state.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderReleaseHandler implements EventHandler<MouseEvent>
{

	private DesignGridItemRowHeader rowHeader = null;

	RowHeaderReleaseHandler(DesignGridItemRowHeader rowHeader)
	{
		this.rowHeader = rowHeader;
	}

	public final void handle(MouseEvent event)
	{
		MouseEvent event1 = event;
		rowHeader.currentState.mouseReleased(event1, null);
	}
}
