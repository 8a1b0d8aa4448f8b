/*
 * Copies non-empty text into maxLoginCountSpinner's value factory, so "12" sets the spinner to 12.
 * Empty text changes nothing, and non-integer text makes Integer.parseInt throw
 * NumberFormatException.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MaxLoginCountTextListener implements ChangeListener<String>{
	
	private OtherSettingDesignAspect aspect;
	
	MaxLoginCountTextListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public void changed(ObservableValue value, String oldValue, String newValue) {
		String text = newValue;
		if (!text.equals("")) {
			aspect.maxLoginCountSpinner.getValueFactory().setValue(Integer.parseInt(text));
		}
	}
}
