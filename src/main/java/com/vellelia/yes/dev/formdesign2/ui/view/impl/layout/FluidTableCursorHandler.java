/*
 * Sends each mouse event it receives to the fluid table layout's handleCursor, holding only that
 * layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FluidTableCursorHandler implements EventHandler<MouseEvent> {
	
	private impl_FluidTableLayout layout;
	
	FluidTableCursorHandler(impl_FluidTableLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
        // Left unconsumed, unlike this layout's press, drag and release handlers.
        this.layout.handleCursor(mouseEvent);
	}
	
}
