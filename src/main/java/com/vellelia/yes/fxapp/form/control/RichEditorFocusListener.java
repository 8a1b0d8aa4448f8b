/*
 * When the observed flag changes from true to false, commits the rich editor's value, or an empty
 * string when its extracted plain text is empty.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RichEditorFocusListener implements ChangeListener<Boolean> {
	private RichEditor richEditor;
	
	RichEditorFocusListener(RichEditor richEditor){
		this.richEditor = richEditor;
	}


	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean old = oldValue;
		if (old) {
			// This is read outside the try, so a null control value makes toString throw out of
			// the listener.
			Object value = this.richEditor.getControlValue();
			String plainText = RichEditor.extractTextValue(value.toString());
			if (plainText.isEmpty()) {
				value = "";
			}
			try {
				// editing is raised only around setValue; if setValue throws, the catch does not
				// lower it again.
				this.richEditor.editing = true;
				this.richEditor.setValue(value, true);
				this.richEditor.editing = false;
			} catch (Throwable exception) {
				exception.printStackTrace();
			}

		}

	}

}
