/*
 * When the watched boolean turns false, copies the default countersign action text into the
 * aspect's countersign script and reports the text through valueChanged under the field's id.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DefaultCountersignActionTextFocusListener implements ChangeListener<Boolean> {

	private BPMSettingDesignAspect aspect;

	DefaultCountersignActionTextFocusListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (!newValue.booleanValue()) {
			String strFormula = this.aspect.defaultCountersignActionText.getText();
			// Null or empty text removes the script instead of keeping one with empty content.
			if ((strFormula == null) || (strFormula.isEmpty())) {
				this.aspect.countersignScript = null;
			} else {
				if (this.aspect.countersignScript == null) {
					this.aspect.countersignScript = new MetaBaseScript("DefaultCountersignAction");
				}
				// Only the content is changed here; the type stays as the formula dialog or the
				// constructor left it.
				this.aspect.countersignScript.setContent(strFormula);
			}
			this.aspect.valueChanged(this.aspect.defaultCountersignActionText.getId(), strFormula);
		}
	}
}
