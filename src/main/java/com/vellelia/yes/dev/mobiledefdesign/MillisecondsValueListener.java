/*
 * Reports changes of the milliseconds spinner to the aspect, keyed by the spinner's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MillisecondsValueListener implements ChangeListener<Integer> {
	
	private MobileDefDesignAspect aspect;

	MillisecondsValueListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer value = newValue;
		// Null values are skipped; otherwise the value sent is read back through getValueEx rather
		// than taken from the event.
		if (value != null) {
			this.aspect.valueChanged(this.aspect.millisecondsSpinner.getId(), this.aspect.millisecondsSpinner.getValueEx());
		}
	}

}
