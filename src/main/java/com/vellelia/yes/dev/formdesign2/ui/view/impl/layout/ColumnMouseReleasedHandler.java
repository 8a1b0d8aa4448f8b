/*
 * Routes mouse releases on a column layout to the layout's current state object.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ColumnMouseReleasedHandler implements EventHandler<MouseEvent> {
	
	private impl_ColumnLayout layout;
	
	ColumnMouseReleasedHandler(impl_ColumnLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		this.layout.currentState.mouseReleased(mouseEvent, null);
		
        // Consumed so no other handler also processes the release.
        mouseEvent.consume();
	}
	
}
