/*
 * Holds one password editor and, on each mouse event it receives, hands that editor to the
 * editor's own focus policy as owner, without consuming the event.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Clicking the password field makes it the focus owner.
 */
final class PasswordEditorMouseFocusHandler implements EventHandler<MouseEvent>{

	private PasswordEditor editor;
	
	PasswordEditorMouseFocusHandler(PasswordEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void handle(MouseEvent event) {	
		this.editor.getFocusPolicy().setFocusOwner(this.editor);
	}

}
