/*
 * On a mouse event, selects all text once when needSelectAll is set, then makes the editor the
 * focus owner.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TextEditorMouseHandler implements EventHandler<MouseEvent> {
	private TextEditor textEditor;
	
	TextEditorMouseHandler(TextEditor textEditor){
		this.textEditor = textEditor;
	}


	@Override
	public final void handle(MouseEvent event) {
		if (this.textEditor.needSelectAll) {
			this.textEditor.impl.selectAll();
			// Cleared so later clicks do not select all again until the flag is set.
			this.textEditor.needSelectAll = false;
		}
		this.textEditor.getFocusPolicy().setFocusOwner(this.textEditor);
	}

}
