/*
 * Moves focus from a radio button to the next control when Tab or Enter is pressed.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class RadioButtonKeyHandler implements EventHandler<KeyEvent> {
	private RadioButton radioButton;
	
	RadioButtonKeyHandler(RadioButton radioButton){
		this.radioButton = radioButton;
	}

	@Override
	public final void handle(KeyEvent e) {
		KeyEvent event = e;
		switch (event.getCode()) {
		case TAB:
		case ENTER:
			this.radioButton.getFocusPolicy().requestNextFocus();
			// Consuming stops the key from reaching other handlers; all other keys pass through
			// untouched.
			event.consume();
		default:
			break;
		}
	}
	
}
