/*
 * Commits the logoutProcess field to the aspect. When the observed Boolean becomes false, it
 * passes the field's id and current text to valueChanged; true does nothing.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class LogoutProcessFocusListener implements ChangeListener<Boolean>{
	
	private OtherSettingDesignAspect aspect;
	
	LogoutProcessFocusListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public void changed(ObservableValue value, Boolean oldValue, Boolean newValue) {
		
		Boolean newPropertyValue = newValue;
		
		if (newPropertyValue == false) {
			this.aspect.valueChanged(aspect.logoutProcess.getId(), aspect.logoutProcess.getText());
		}
	}
	
}
