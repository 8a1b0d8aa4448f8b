/*
 * Key handler for a mask editor: ENTER or TAB moves focus to the next control and consumes the
 * key, and any error from the focus move is printed and swallowed.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class MaskEditorKeyHandler implements EventHandler<KeyEvent>{

	private MaskEditor editor;
	
	MaskEditorKeyHandler(MaskEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void handle(KeyEvent event) {
		try {
			switch (event.getCode()) {
			case ENTER:
			case TAB:
				this.editor.getFocusPolicy().requestNextFocus();
				event.consume();
				break;
			default:
				break;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
