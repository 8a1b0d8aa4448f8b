/*
 * Forwards drag events on the column header to its current state, with a null context, but only
 * while the primary button is held down.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDragHandler implements EventHandler<MouseEvent>
{
	private DesignGridItemColumnHeader header;

	MouseDragHandler(DesignGridItemColumnHeader header)
	{
		this.header = header;
	}

	@Override
	public final void handle(MouseEvent me)
	{
		MouseDragHandler self = this;
		
		// For primary button only
		if (me.isPrimaryButtonDown())
			self.header.currentState.mouseDragged(me, null);
	}
}
