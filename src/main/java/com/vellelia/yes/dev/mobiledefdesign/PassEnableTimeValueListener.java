/*
 * Pairs the passEnableTimeSpinner's id with the changed Integer and hands both to the aspect's
 * valueChanged, which also receives the edits from the other field listeners in this package.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits each non-null enable-time value, taken directly from the change event.
 */
final class PassEnableTimeValueListener implements ChangeListener<Integer> {
	
	private MobileDefDesignAspect aspect;

	PassEnableTimeValueListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer value = newValue;
		// A null newValue produces no call.
		if (value != null ) {
			this.aspect.valueChanged(this.aspect.passEnableTimeSpinner.getId(), value);
		}
	}

}
