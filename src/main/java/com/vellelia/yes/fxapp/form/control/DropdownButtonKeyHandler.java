/*
 * Moves focus from a dropdown button to the next control through the owner's focus policy when TAB
 * is pressed.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * TAB moves focus on; the key is consumed.
 */
final class DropdownButtonKeyHandler implements EventHandler<KeyEvent> {
	private DropdownButton owner;

	DropdownButtonKeyHandler(DropdownButton owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(KeyEvent event) {
		// Other keys are left unconsumed and reach the button as usual.
		if (event.getCode() == javafx.scene.input.KeyCode.TAB) {
			this.owner.getFocusPolicy().requestNextFocus();
			event.consume();
		}
	}
}
