/*
 * When focus moves away, reads the repeat spinner's current value and passes it with the spinner's
 * id to the aspect's valueChanged.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the repeat spinner value on focus loss, covering typed input.
 */
final class RepeatFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	RepeatFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// newValue is unboxed, so a null focus value would throw.
		if (!newValue) {
			this.aspect.valueChanged(this.aspect.repeatSpinner.getId(), this.aspect.repeatSpinner.getValue());
		}
	}

}
