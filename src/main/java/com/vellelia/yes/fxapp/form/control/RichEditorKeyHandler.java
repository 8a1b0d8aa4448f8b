/*
 * Moves focus from a rich editor to the next control on Tab; Enter and all other keys pass
 * through.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class RichEditorKeyHandler implements EventHandler<KeyEvent> {
	private RichEditor richEditor;
	
	RichEditorKeyHandler(RichEditor richEditor){
		this.richEditor = richEditor;
	}

	@Override
	public final void handle(KeyEvent e) {
		KeyEvent event = e;
		switch(event.getCode()){
		case TAB:
			this.richEditor.getFocusPolicy().requestNextFocus();
			// Consumed so no later handler sees the Tab.
			event.consume();
		default:
			break;
		}
	}

}
