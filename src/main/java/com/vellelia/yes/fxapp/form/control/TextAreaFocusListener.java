/*
 * Commits the text area's value when the observed flag leaves true, and fires its get-focus event
 * when the flag becomes true.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TextAreaFocusListener implements ChangeListener<Boolean> {
	private TextArea textArea;

	TextAreaFocusListener(TextArea textArea) {
		this.textArea = textArea;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean old = oldValue;
		Boolean newVal = newValue;
		if (old) {
			Object value = this.textArea.getControlValue();
			try {
				// A failed commit is only printed; the focus branch below still runs.
				this.textArea.setValue(value, true);
			} catch (Throwable exception) {
				exception.printStackTrace();
			}

		}
		if (newVal) {
			this.textArea.fireGetFocusEvent();
		}

	}

}
