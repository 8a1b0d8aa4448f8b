/*
 * When the sessionParakeyTextField loses focus, its id and current text are handed to
 * aspect.valueChanged. Gaining focus is ignored, and nothing is compared before reporting.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SessionParaKeyFieldListener implements ChangeListener<Boolean>{
	private SessionParaDesignAspect aspect;

    SessionParaKeyFieldListener(SessionParaDesignAspect aspect) {
    	this.aspect = aspect;
    }

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		if (!focus) {
			aspect.valueChanged(aspect.sessionParakeyTextField.getId(), aspect.sessionParakeyTextField.getText());
		}
	}
}
