/*
 * When the rights-provider text field loses focus, passes its id and current text to
 * aspect.valueChanged. Gaining focus does nothing, and the text is reported even if it did not
 * change.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class OtherSettingRightsProviderListener implements ChangeListener<Boolean> {
	private OtherSettingDesignAspect aspect;
	
	OtherSettingRightsProviderListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		if (!focus) {
			aspect.valueChanged(aspect.rightsProvider.getId(), aspect.rightsProvider.getText());
		}
	}
}
