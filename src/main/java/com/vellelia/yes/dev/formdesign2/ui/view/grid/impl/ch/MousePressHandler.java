/*
 * On every mouse press, with any button, gives the column header focus and then passes the press
 * to its current state with a null context.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressHandler implements EventHandler<MouseEvent>
{
	private DesignGridItemColumnHeader header;

	MousePressHandler(DesignGridItemColumnHeader header)
	{
		this.header = header;
	}

	@Override
	public final void handle(MouseEvent me)
	{
		MousePressHandler self = this;
		
		// Request focus
		self.header.requestFocus();

		self.header.currentState.mousePressed(me, null);
	}
}
