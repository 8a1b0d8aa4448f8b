/*
 * Moves focus from a toggle button to the next control on Tab or Enter.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class ToggleButtonKeyHandler implements EventHandler<KeyEvent> {
	private ToggleButton toggleButton;

	ToggleButtonKeyHandler(ToggleButton toggleButton) {
		this.toggleButton = toggleButton;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent e = event;
		switch (e.getCode()) {
		case TAB:
		case ENTER:
			this.toggleButton.getFocusPolicy().requestNextFocus();
			// Consumed so no other handler acts on the key; other keys pass through.
			e.consume();
		default:
			break;
		}
	}

}
