/*
 * Reports changes of repeatSpinner to the aspect under the spinner's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RepeatValueListener implements ChangeListener<Integer> {
	
	private MobileDefDesignAspect aspect;

	RepeatValueListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer value = newValue;
		// Null values are skipped; the value sent is read back from the spinner with getValue, not
		// taken from the event.
		if (value != null && true) {
			this.aspect.valueChanged(this.aspect.repeatSpinner.getId(), this.aspect.repeatSpinner.getValue());
		}
	}

}
