/*
 * Sends each mouse event it receives to the column layout's handleCursor, holding only that
 * layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ColumnCursorHandler implements EventHandler<MouseEvent> {
	
	private impl_ColumnLayout layout;
	
	ColumnCursorHandler(impl_ColumnLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
        // The event is left unconsumed, so it keeps propagating.
        this.layout.handleCursor(mouseEvent);
	}
	
}
