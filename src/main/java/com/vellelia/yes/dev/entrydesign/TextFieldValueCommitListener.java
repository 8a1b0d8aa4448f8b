/*
 * On focus loss, reports an ExTextField's text to the EntryDesignAspect under the field's id, so
 * the aspect receives each edit when the user moves on.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

// commit the text when the field loses focus

final class TextFieldValueCommitListener implements ChangeListener<Boolean> {
	
	private ExTextField textField;
	private EntryDesignAspect aspect;

	TextFieldValueCommitListener(EntryDesignAspect aspect, ExTextField textField) {
		this.aspect = aspect;
		this.textField = textField;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		boolean focused = newValue;
		// Only the move to unfocused triggers a commit, so gaining focus sends nothing.
		if (!focused) {
			String value = this.textField.getText();
			this.aspect.valueChanged(this.textField.getId(), value);
		}
	}
	
}
