/*
 * Commits the refItemKey text field to the aspect. When the observed Boolean becomes false, the
 * field's id and current text go to valueChanged; a change to true is ignored.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RefItemKeyFocusListener implements ChangeListener<Boolean>{
	
	private OtherSettingDesignAspect aspect;
	
	RefItemKeyFocusListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public void changed(ObservableValue value, Boolean oldValue, Boolean newValue) {
		Boolean newPropertyValue = newValue;
		if (newPropertyValue == false) {
			this.aspect.valueChanged(aspect.refItemKeyTextField.getId(), aspect.refItemKeyTextField.getText());
		}
	}
}
