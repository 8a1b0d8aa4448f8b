/*
 * Focus listener that, on losing focus, reads the password editor's control value and writes it
 * back through setValue with the true flag.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PasswordEditorFocusListener implements ChangeListener<Boolean>{

	private PasswordEditor editor;
	
	PasswordEditorFocusListener(PasswordEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// A true old value marks the loss of focus; errors from setValue are printed only.
		if(oldValue) {
			Object obj = this.editor.getControlValue();
			try {
				this.editor.setValue(obj, true);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
