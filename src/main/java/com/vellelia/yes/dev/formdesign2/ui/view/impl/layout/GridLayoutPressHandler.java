/*
 * Mouse handler that first requests keyboard focus for the grid layout, then passes the event to
 * mousePressed on its currentState with a null second argument, and consumes it.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridLayoutPressHandler implements EventHandler<MouseEvent> {
    private impl_GridLayout layout;

    GridLayoutPressHandler(impl_GridLayout layout)
    {
    	this.layout = layout;
    }

	@Override
	public final void handle(MouseEvent e) {
		layout.requestFocus();
		layout.currentState.mousePressed(e, null);
		e.consume();
	}
}
