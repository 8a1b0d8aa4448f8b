/*
 * Copies non-empty text into mbtimeoutSpinner's value factory, so "30" sets the spinner to 30.
 * Empty text is skipped, and non-integer text makes Integer.parseInt throw NumberFormatException.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MbTimeoutTextListener implements ChangeListener<String> {
	
	private OtherSettingDesignAspect aspect;
	
	MbTimeoutTextListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public void changed(ObservableValue value, String oldValue, String newValue) {
		String text = newValue;
		if (!text.equals("")) {
			aspect.mbtimeoutSpinner.getValueFactory().setValue(Integer.parseInt(text));
		}
	}

}
