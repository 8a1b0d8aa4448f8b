/*
 * Commits the passErrorCountSpinner value on loss of focus. Only a focus change to false sends the
 * spinner's id and current value to valueChanged.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PassErrorCountFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	PassErrorCountFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean bool = newValue;
		// PassErrorCountValueListener reports this same spinner id on value changes, so the aspect
		// can receive one value twice.
		if (!bool) {
			this.aspect.valueChanged(this.aspect.passErrorCountSpinner.getId(), this.aspect.passErrorCountSpinner.getValue());
		}
	}

}
