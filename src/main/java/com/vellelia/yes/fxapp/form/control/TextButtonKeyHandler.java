/*
 * On Enter or Tab, moves focus from the text button's editor to its own button instead of the next
 * control.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class TextButtonKeyHandler implements EventHandler<KeyEvent> {
	private TextButton textButton;

	TextButtonKeyHandler(TextButton textButton) {
		this.textButton = textButton;
	}

	@Override
	public final void handle(KeyEvent e) {
		KeyEvent event = e;
		switch (event.getCode()) {
		case ENTER:
		case TAB:
			this.textButton.impl.getButton().requestFocus();
			// Consumed so no other handler acts on the key.
			event.consume();
		default:
			break;
		}
	}

}
