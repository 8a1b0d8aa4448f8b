/*
 * Commits the impl text field to the aspect. When the observed Boolean turns false, it passes the
 * field's id and text to valueChanged; true does nothing.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ImplFocusListener implements ChangeListener<Boolean>{
	
	private OtherSettingDesignAspect aspect;
	
	ImplFocusListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public void changed(ObservableValue value, Boolean oldValue, Boolean newValue) {
		Boolean newPropertyValue = newValue;
		if (newPropertyValue == false) {
			this.aspect.valueChanged(aspect.implTextField.getId(), aspect.implTextField.getText());
		}
	}
	
}
