/*
 * Handles Tab and Enter on a text editor: it commits the value on Enter and reports failures in a
 * dialog.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class TextEditorKeyHandler implements EventHandler<KeyEvent> {
	private TextEditor textEditor;
	
	TextEditorKeyHandler(TextEditor textEditor){
		this.textEditor = textEditor;
	}
	
	@Override
	public final void handle(KeyEvent event) {
		KeyEvent e = event;
		try {
			switch (e.getCode()) {
			case TAB:
				this.textEditor.getFocusPolicy().requestNextFocus();
				e.consume();
				break;
			case ENTER:
				// The value is committed first. If setValue throws, focus does not move, keyEnter
				// is skipped and the key is not consumed.
				this.textEditor.setValue(this.textEditor.getControlValue(), true);
				// holdFocus keeps focus on this editor instead of moving it to the next control.
				if (!this.textEditor.holdFocus) {
					this.textEditor.getFocusPolicy().requestNextFocus();
				} else {
					this.textEditor.requestFocus();
				}
				this.textEditor.keyEnter();
				e.consume();
			default:
				break;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			ExceptionDialog.showException(this.textEditor.impl, ex);
		}
	}

}
