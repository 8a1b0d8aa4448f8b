/*
 * Converts each mouse move over the column header to integer coordinates and lets the header
 * choose the cursor; the states take no part.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMoveHandler implements EventHandler<MouseEvent>
{
	private DesignGridItemColumnHeader header;

	MouseMoveHandler(DesignGridItemColumnHeader header)
	{
		this.header = header;
	}

	@Override
	public final void handle(MouseEvent me)
	{
		MouseMoveHandler self = this;
		
		int x = (int) me.getX();
		int y = (int) me.getY();
		
		self.header.handleCursor(x, y);
	}
}
