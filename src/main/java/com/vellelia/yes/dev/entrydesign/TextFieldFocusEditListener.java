/*
 * Sends an ExTextField's text to the EntryDesignAspect each time the field loses focus, using the
 * field's id as the property key.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听失去焦点的文本框

final class TextFieldFocusEditListener implements ChangeListener<Boolean> {
	
	private ExTextField textField;
	private EntryDesignAspect aspect;

	TextFieldFocusEditListener(EntryDesignAspect aspect, ExTextField textField) {
		this.aspect = aspect;
		this.textField = textField;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		boolean focused = newValue;
		// Focus gained commits nothing, and the value is sent once per focus loss.
		if (!focused) {
			String value = this.textField.getText();
			this.aspect.valueChanged(this.textField.getId(), value);
		}
	}
	
}
