/*
 * Mouse handler that forwards every event it receives, unfiltered and not consumed, to
 * handleCursor on the impl_GridLayout it was built with.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridLayoutCursorHandler implements EventHandler<MouseEvent> {
    private impl_GridLayout layout;

    GridLayoutCursorHandler(impl_GridLayout layout)
    {
    	this.layout = layout;
    }

	@Override
	public final void handle(MouseEvent e) {
		layout.handleCursor(e);
	}
}
