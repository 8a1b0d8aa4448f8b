/*
 * Key handler bound to one text button: ENTER fires the inner button, which raises its action
 * event, and then advances focus, while TAB only advances focus.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * ENTER fires the button and falls through to move focus onward, like TAB.
 */
final class TextButtonEnterKeyHandler implements EventHandler<KeyEvent> {
	private TextButton textButton;
	
	TextButtonEnterKeyHandler(TextButton textButton){
		this.textButton = textButton;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;
		switch (keyEvent.getCode()) {
		case ENTER:
			this.textButton.impl.getButton().fire();
			keyEvent.consume();
		// ENTER reaches this step because its case has no break; adding one would stop ENTER from
		// moving focus onward.
		case TAB:
			this.textButton.getFocusPolicy().requestNextFocus();
			keyEvent.consume();
		default:
			break;
		}
	}

}
