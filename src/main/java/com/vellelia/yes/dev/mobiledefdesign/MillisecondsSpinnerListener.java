/*
 * Reports the milliseconds spinner's value to the aspect's valueChanged, under that spinner's id,
 * whenever the spinner's focus flag turns false.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听时间的Spinner的失焦事件
 *
 */
final class MillisecondsSpinnerListener implements ChangeListener<Boolean>{

	private MobileDefDesignAspect aspect;
	
	MillisecondsSpinnerListener(MobileDefDesignAspect aspect){
		this.aspect = aspect;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The milliseconds are committed only when the spinner loses focus.
		final boolean isFocusChanged = newValue;
		if (!isFocusChanged) {
			// The value is read from the spinner at blur time, so the aspect gets whatever the
			// spinner holds then.
			aspect.valueChanged(aspect.millisecondsSpinner.getId(), aspect.millisecondsSpinner.getValue());
		}
	}

}
