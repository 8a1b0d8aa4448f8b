/*
 * Commits the text of patternTextField when the field loses focus. Nothing is reported while the
 * user is still typing.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PatternFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	PatternFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Only a change to false, that is, focus lost, triggers the report.
		if (!newValue.booleanValue()) {
			this.aspect.valueChanged(this.aspect.patternTextField.getId(), this.aspect.patternTextField.getText());
		}
	}

}
