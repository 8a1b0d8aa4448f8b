/*
 * Routes mouse presses on a column layout to the layout's current state object, then consumes
 * them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ColumnMousePressedHandler implements EventHandler<MouseEvent> {
	
	private impl_ColumnLayout layout;
	
	ColumnMousePressedHandler(impl_ColumnLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		// currentState is read on each event, so replacing it on the layout redirects later
		// presses.
		this.layout.currentState.mousePressed(mouseEvent, null);
		
        mouseEvent.consume();
	}
	
}
