package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * Key handler for a password editor: ENTER or TAB moves focus to the next control and consumes the
 * key, and every other key passes through.
 */
final class PasswordEditorKeyHandler implements EventHandler<KeyEvent>{

	private PasswordEditor editor;
	
	PasswordEditorKeyHandler(PasswordEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void handle(KeyEvent event) {		
		switch(event.getCode()) {
			case ENTER:
			case TAB:
					this.editor.getFocusPolicy().requestNextFocus();
					event.consume();
			default:
				break;
		}
	}

}
