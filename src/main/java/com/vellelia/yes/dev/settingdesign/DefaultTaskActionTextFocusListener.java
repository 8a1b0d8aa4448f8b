/*
 * When the watched boolean turns false, brings the aspect's task script into line with the default
 * task action text and reports that text through valueChanged under the field's id.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DefaultTaskActionTextFocusListener implements ChangeListener<Boolean> {
	private BPMSettingDesignAspect aspect;

	DefaultTaskActionTextFocusListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (!newValue.booleanValue()) {
			String strFormula = this.aspect.defaultTaskActionText.getText();
			// Null or empty text clears the script rather than storing an empty one.
			if ((strFormula == null) || (strFormula.isEmpty())) {
				this.aspect.taskScript = null;
			} else {
				if (this.aspect.taskScript == null) {
					this.aspect.taskScript = new MetaBaseScript("DefaultTaskAction");
				}
				// Only the content is set here, so any type chosen earlier in the formula dialog
				// is kept.
				this.aspect.taskScript.setContent(strFormula);
			}
			this.aspect.valueChanged(this.aspect.defaultTaskActionText.getId(), strFormula);
		}
	}
}
