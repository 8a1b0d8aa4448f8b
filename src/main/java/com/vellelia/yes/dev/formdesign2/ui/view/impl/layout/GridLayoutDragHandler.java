/*
 * Mouse handler that passes each event to mouseDragged on the grid layout's currentState, with
 * null as the second argument, then consumes it so it travels no further.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridLayoutDragHandler implements EventHandler<MouseEvent> {
    private impl_GridLayout layout;

    GridLayoutDragHandler(impl_GridLayout layout)
    {
    	this.layout = layout;
    }

	@Override
	public final void handle(MouseEvent e) {
		layout.currentState.mouseDragged(e, null);
		e.consume();
	}
}
