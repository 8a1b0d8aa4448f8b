/*
 * When the watched boolean turns false, brings the aspect's batch script into line with the
 * default batch state action text, then reports that text through valueChanged under the field's
 * id.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BatchStateActionTextFocusListener implements ChangeListener<Boolean> {

	private BPMSettingDesignAspect aspect;

	BatchStateActionTextFocusListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (!newValue.booleanValue()) {
			String strFormula = this.aspect.defaultBatchStateActionText.getText();
			// Null or empty text clears the script entirely instead of keeping one with empty
			// content.
			if ((strFormula == null) || (strFormula.isEmpty())) {
				this.aspect.batchScript = null;
			} else {
				// Only the content is set here, so an existing script keeps its type and a new one
				// keeps the type the MetaBaseScript constructor gives it.
				if (this.aspect.batchScript == null) {
					this.aspect.batchScript = new MetaBaseScript("DefaultBatchStateAction");
				}
				this.aspect.batchScript.setContent(strFormula);
			}
			this.aspect.valueChanged(this.aspect.defaultBatchStateActionText.getId(), strFormula);
		}
	}
}
