/*
 * Moves focus from a text area to the next control on Tab; Enter and other keys pass through
 * unconsumed.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class TextAreaKeyHandler implements EventHandler<KeyEvent> {
	private TextArea textArea;
	
	TextAreaKeyHandler(TextArea textArea){
		this.textArea = textArea;
	}


	@Override
	public final void handle(KeyEvent e) {
		KeyEvent event = e;
		switch (event.getCode()) {
		case TAB:
			this.textArea.getFocusPolicy().requestNextFocus();
			// Consumed so no other handler acts on the Tab.
			event.consume();
			break;
		default:
			break;
		}
	}

}
