/*
 * On focus loss of the default-state-action text field, copies its text into the aspect's
 * stateScript, creating a "DefaultStateAction" script when none exists, or sets stateScript to
 * null for null or empty text. The text is then passed to aspect.valueChanged under the field's
 * id, and gaining focus does nothing.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BPMDefaultStateActionListener implements ChangeListener<Boolean> {
	private BPMSettingDesignAspect aspect;

	BPMDefaultStateActionListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		if (!focus) {
			String content = aspect.defaultStateActionText.getText();
			if (content != null && !content.isEmpty()) {
				if (aspect.stateScript == null) {
					aspect.stateScript = new MetaBaseScript("DefaultStateAction");
				}
				aspect.stateScript.setContent(content);
			} else {
				aspect.stateScript = null;
			}
			aspect.valueChanged(aspect.defaultStateActionText.getId(), content);
		}
	}
}
