/*
 * Forwards each non-null value of the elevation spinner to the aspect's valueChanged, keyed by the
 * spinner's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听高度Spinner的值变化
 *
 */
final class ElevationValueListener implements ChangeListener<Integer> {

	private MobileDefDesignAspect aspect;
	
	ElevationValueListener(MobileDefDesignAspect aspect){
		this.aspect = aspect;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		// A null value, for example from a cleared spinner, is not reported.
		final Integer value = newValue;
		if (value != null) {
			// The value sent is read from the spinner through getValueEx, not taken from newValue.
			aspect.valueChanged(aspect.nbElevationSpinner.getId(), aspect.nbElevationSpinner.getValueEx());
		}
	}
}
