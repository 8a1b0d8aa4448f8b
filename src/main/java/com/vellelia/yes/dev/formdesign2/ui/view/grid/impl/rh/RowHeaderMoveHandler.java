/*
 * Forwards each mouse move over the row header to handleCursor, with its coordinates truncated to
 * ints, so the cursor changes when a row border can be dragged.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderMoveHandler implements EventHandler<MouseEvent>
{

	private DesignGridItemRowHeader rowHeader = null;

	RowHeaderMoveHandler(DesignGridItemRowHeader rowHeader)
	{
		this.rowHeader = rowHeader;
	}

	public final void handle(MouseEvent event)
	{
		MouseEvent event1 = event;
		DesignGridItemRowHeader rowHeader = this.rowHeader;
		int xPos = (int) event1.getX();
		int yPos = (int) event1.getY();
		rowHeader.handleCursor(xPos, yPos);
	}
}
