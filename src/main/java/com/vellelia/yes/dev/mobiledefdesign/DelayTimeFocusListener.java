/*
 * On focus loss, passes the delay spinner's id and current value to the aspect's valueChanged; the
 * value is read back from the spinner, not taken from the event.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the delay spinner value when the spinner loses focus.
 */
final class DelayTimeFocusListener implements ChangeListener<Boolean> {

	private MobileDefDesignAspect aspect;

	DelayTimeFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Auto-unboxing, so a null focus value would throw here.
		if (!newValue) {
			this.aspect.valueChanged(this.aspect.delyTimeSpinner.getId(), this.aspect.delyTimeSpinner.getValue());
		}
	}

}
