/*
 * Routes mouse drags on a column layout to whatever state object the layout currently holds.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ColumnMouseDraggedHandler implements EventHandler<MouseEvent> {
	
	private impl_ColumnLayout layout;
	
	ColumnMouseDraggedHandler(impl_ColumnLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		this.layout.currentState.mouseDragged(mouseEvent, null);
		
        // Consuming stops the drag from reaching other handlers.
        mouseEvent.consume();
	}
	
}
