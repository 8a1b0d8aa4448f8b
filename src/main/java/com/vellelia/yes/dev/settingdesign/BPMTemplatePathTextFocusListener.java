/*
 * Sends the BPM template path field's current text to the aspect through valueChanged, keyed by
 * the field's id, whenever the watched boolean turns false.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BPMTemplatePathTextFocusListener implements ChangeListener<Boolean> {

	private BPMSettingDesignAspect aspect;

	BPMTemplatePathTextFocusListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Only a change to false acts; a change to true does nothing.
		if (!newValue.booleanValue()){
			this.aspect.valueChanged(this.aspect.BPMTemplatePathTextField.getId(), this.aspect.BPMTemplatePathTextField.getText());
		}
	}



}
