/*
 * Commits an ExTextField's text to the EntryDesignAspect when the field loses focus, using the
 * field's id to name the property.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听文本框失去焦点时的改变

final class ExTextFieldFocusListener implements ChangeListener<Boolean> {
	
	private ExTextField textField;
	private EntryDesignAspect aspect;

	ExTextFieldFocusListener(EntryDesignAspect aspect, ExTextField textField) {
		this.aspect = aspect;
		this.textField = textField;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		boolean focused = newValue;
		// Gaining focus is ignored, and only leaving the field commits, so no value is sent for
		// each keystroke.
		if (!focused) {
			String value = this.textField.getText();
			this.aspect.valueChanged(this.textField.getId(), value);
		}
	}
	
}
