/*
 * Commits the passEnableTimeSpinner value on loss of focus. Only a focus change to false calls
 * valueChanged, with the spinner's id and current value.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PassEnableTimeFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	PassEnableTimeFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean bool = newValue;
		// Unboxing newValue here throws if it is ever null.
		if (!bool) {
			this.aspect.valueChanged(this.aspect.passEnableTimeSpinner.getId(), this.aspect.passEnableTimeSpinner.getValue());
		}
	}

}
