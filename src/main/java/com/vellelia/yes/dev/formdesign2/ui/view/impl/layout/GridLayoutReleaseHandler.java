/*
 * Mouse handler that hands each event to mouseReleased on the grid layout's currentState, passing
 * null as the second argument, and then consumes it.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridLayoutReleaseHandler implements EventHandler<MouseEvent> {
    private impl_GridLayout layout;

    GridLayoutReleaseHandler(impl_GridLayout layout)
    {
    	this.layout = layout;
    }

	@Override
	public final void handle(MouseEvent e) {
		layout.currentState.mouseReleased(e, null);
		e.consume();
	}
}
