/*
 * Keyboard handler bound to one button: ENTER goes through the button's own click method, and TAB
 * asks the button's focus policy for the next control; other keys pass on unconsumed.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * ENTER clicks the button; TAB moves focus onward. Both consume the key.
 */
final class ButtonKeyHandler implements EventHandler<KeyEvent> {
	private Button button;
	
	ButtonKeyHandler(Button button){
		this.button = button;
	}

	@Override
	public final void handle(KeyEvent e) {
		KeyEvent event = e;
		switch (event.getCode()) {
		case ENTER:
			this.button.click();
			event.consume();
			break;
		case TAB:
			this.button.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		default:
			break;
		}
	}

}
