/*
 * Routes mouse releases on a fluid table layout to the layout's current state object, then
 * consumes them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FluidTableMouseReleasedHandler implements EventHandler<MouseEvent> {
	
	private impl_FluidTableLayout layout;
	
	FluidTableMouseReleasedHandler(impl_FluidTableLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		// currentState is read per release, so the release goes to whichever state the layout
		// holds at that moment.
		this.layout.currentState.mouseReleased(mouseEvent, null);
		
        mouseEvent.consume();
	}
	
}
