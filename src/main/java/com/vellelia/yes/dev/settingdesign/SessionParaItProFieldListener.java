/*
 * When the sessionParaItProTextField loses focus, passes its id and current text to
 * aspect.valueChanged; gaining focus does nothing, and the text is reported whether or not it
 * changed.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SessionParaItProFieldListener implements ChangeListener<Boolean>{
	private SessionParaDesignAspect aspect;
	
    SessionParaItProFieldListener(SessionParaDesignAspect aspect) {
    	this.aspect = aspect;
    }
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		if (!focus) {
			aspect.valueChanged(aspect.sessionParaItProTextField.getId(), aspect.sessionParaItProTextField.getText());
		}
	}
}
