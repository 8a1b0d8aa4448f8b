/*
 * Hands the CSS field's id and current text to the aspect's valueChanged, the call that the other
 * field listeners here also use to report edits.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the CSS text only when the field loses focus.
 */
final class CssFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	CssFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Unboxing newValue throws if the property reports null.
		if(!newValue.booleanValue()) {
			this.aspect.valueChanged(this.aspect.cssTextField.getId(), this.aspect.cssTextField.getText());
		}
	}

}
