/*
 * On each change of the Integer property, passes the delay spinner's id and its current value,
 * read from the spinner rather than from newValue, to the aspect's valueChanged.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the delay spinner value on every non-null change.
 */
final class DelayTimeValueListener implements ChangeListener<Integer> {
	
	private MobileDefDesignAspect aspect;

	DelayTimeValueListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer value = newValue;
		// A null new value produces no call.
		if (value != null && true) {
			this.aspect.valueChanged(this.aspect.delyTimeSpinner.getId(), this.aspect.delyTimeSpinner.getValue());
		}
	}

}
