/*
 * Listens for key events on a column layout and resets the layout's mouse state when Escape is
 * pressed.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class ColumnEscapeKeyHandler implements EventHandler<KeyEvent> {
	
	private impl_ColumnLayout layout;
	
	ColumnEscapeKeyHandler(impl_ColumnLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(KeyEvent keyEvent) {
		// Other keys are ignored and left unconsumed.
		if (keyEvent.getCode() == KeyCode.ESCAPE) {
			this.layout.resetMouseState();
		}
	}
	
}
