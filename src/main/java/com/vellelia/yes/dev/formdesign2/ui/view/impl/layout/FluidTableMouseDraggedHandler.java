/*
 * Routes mouse drags on a fluid table layout to the layout's current state object and consumes
 * them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FluidTableMouseDraggedHandler implements EventHandler<MouseEvent> {
	
	private impl_FluidTableLayout layout;
	
	FluidTableMouseDraggedHandler(impl_FluidTableLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		// The second argument is always passed as null.
		this.layout.currentState.mouseDragged(mouseEvent, null);
		
        mouseEvent.consume();
	}
	
}
