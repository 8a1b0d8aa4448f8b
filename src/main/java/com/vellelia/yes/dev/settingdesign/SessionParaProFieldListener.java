/*
 * Reports the text of aspect.sessionParaProTextField to aspect.valueChanged, together with that
 * field's id, each time the observed focus value turns false, so the aspect receives the finished
 * text once an edit ends.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SessionParaProFieldListener implements ChangeListener<Boolean>{
	private SessionParaDesignAspect aspect;
	
    SessionParaProFieldListener(SessionParaDesignAspect aspect) {
    	this.aspect = aspect;
    }
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		// Only the change to unfocused counts; gaining focus does nothing.
		if (!focus) {
			aspect.valueChanged(aspect.sessionParaProTextField.getId(), aspect.sessionParaProTextField.getText());
		}
	}
}
