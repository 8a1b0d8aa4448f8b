/*
 * Passes every mouse release on the column header to its current state with a null context; this
 * is how the resize state ends.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleaseHandler implements EventHandler<MouseEvent>
{
	private DesignGridItemColumnHeader header;

	MouseReleaseHandler(DesignGridItemColumnHeader header)
	{
		this.header = header;
	}

	@Override
	public final void handle(MouseEvent me)
	{
		header.currentState.mouseReleased(me, null);
	}
}
