/*
 * Sends the elevation spinner's current value to the design aspect, under the spinner's id, each
 * time the spinner's focus flag turns false, so an edit is committed when the user leaves the
 * spinner.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听高度Spinner的失焦事件
 *
 */
final class ElevationSpinnerFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;
	
	ElevationSpinnerFocusListener(MobileDefDesignAspect aspect){
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The new focus state is unboxed here, so a null value would throw.
		final boolean isFocusChanged = newValue;
		if (!isFocusChanged) {
			aspect.valueChanged(aspect.nbElevationSpinner.getId(), aspect.nbElevationSpinner.getValue());
		}
	}
}
