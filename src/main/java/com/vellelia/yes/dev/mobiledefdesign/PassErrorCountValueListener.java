/*
 * Reports each change of passErrorCountSpinner to the aspect under the spinner's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PassErrorCountValueListener implements ChangeListener<Integer> {

	private MobileDefDesignAspect aspect;

	PassErrorCountValueListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer value = newValue;
		// Null values are skipped; the event's new value is sent as is, not read back from the
		// spinner.
		if (value != null) {
			this.aspect.valueChanged(this.aspect.passErrorCountSpinner.getId(), value);
		}
	}

}
