package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * Key handler for a number editor: ENTER or TAB moves focus to the next control and consumes the
 * key, and every other key passes through.
 */
final class NumberEditorKeyHandler implements EventHandler<KeyEvent>{

	private NumberEditor editor;
	
	NumberEditorKeyHandler(NumberEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void handle(KeyEvent event) {
		switch (event.getCode()) {
		case ENTER:
		case TAB :			
			this.editor.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		default:
			break;
		}
	}
	
}
