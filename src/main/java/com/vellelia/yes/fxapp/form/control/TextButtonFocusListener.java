/*
 * Focus listener for TextButton that reads the editor text through getControlValue and writes it
 * back with the editing flag set, and otherwise copies selectOnFocus into needSelectAll, the flag
 * that the editor's mouse-press handler consumes.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the value on focus loss; on focus gain arms select-all when selectOnFocus is set.
 */
final class TextButtonFocusListener implements ChangeListener<Boolean> {
	private TextButton textButton;

	TextButtonFocusListener(TextButton textButton) {
		this.textButton = textButton;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable,
			Boolean oldValue,
			Boolean newValue) {
		Boolean old = oldValue;
		// oldValue true means focus was just lost; a failed commit is only printed, not rethrown.
		if (old) {
			Object value = this.textButton.getControlValue();
			try {
				this.textButton.setValue(value, true);
			} catch (Throwable exception) {
				exception.printStackTrace();
			}
		} else {
			this.textButton.needSelectAll = this.textButton.selectOnFocus;
		}
	}

}
