/*
 * On focus loss of the default-audit-action text field, copies its text into the aspect's
 * auditScript, creating a "DefaultAuditAction" script when none exists, or sets auditScript to
 * null when the text is null or empty. The text is then reported via aspect.valueChanged. Unlike
 * the formula dialog, this path leaves the script's type unchanged.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BPMDefaultAuditActionListener implements ChangeListener<Boolean> {
	private BPMSettingDesignAspect aspect;

	BPMDefaultAuditActionListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		if (!focus) {
			String content = aspect.defaultAuditActionText.getText();

			if (content != null && !content.isEmpty()) {
				if (aspect.auditScript == null) {
					aspect.auditScript = new MetaBaseScript("DefaultAuditAction");
				}
				aspect.auditScript.setContent(content);
			} else {
				aspect.auditScript = null;
			}
			aspect.valueChanged(aspect.defaultAuditActionText.getId(), content);
		}
	}
}
