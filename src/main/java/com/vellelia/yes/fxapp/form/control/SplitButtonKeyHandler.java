/*
 * Moves focus from a split button to the next control on Tab or Enter.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class SplitButtonKeyHandler implements EventHandler<KeyEvent> {
	private SplitButton splitButton;
	
	SplitButtonKeyHandler(SplitButton splitButton){
		this.splitButton = splitButton;
	}

	@Override
	public final void handle(KeyEvent e) {
		KeyEvent event = e;
		switch (event.getCode()) {
		case TAB:
		case ENTER:
			this.splitButton.getFocusPolicy().requestNextFocus();
			// Consumed so no other handler acts on the key; other keys pass through.
			event.consume();
		default:
			break;
		}
	}

}
