/*
 * Focus listener for TextEditor that reads and writes the package-private needSelectAll and
 * selectOnFocus fields directly; on gain it only arms the flag, and TextEditor's mouse-press
 * handler does the selection and clears it.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the value on focus loss; on focus gain arms select-all when selectOnFocus is set.
 */
final class TextEditorFocusListener implements ChangeListener<Boolean> {
	private TextEditor textEditor;
	
	TextEditorFocusListener(TextEditor textEditor){
		this.textEditor = textEditor;
	}


	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean old = oldValue;
		if (old) {
			Object value = this.textEditor.getControlValue();
			// Commit failures are printed and swallowed.
			try {
				this.textEditor.setValue(value, true);
			} catch (Throwable exception) {
				exception.printStackTrace();
			}

		} else {
			this.textEditor.needSelectAll = this.textEditor.selectOnFocus;
		}

	}
}
