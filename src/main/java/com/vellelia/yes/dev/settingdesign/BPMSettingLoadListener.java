/*
 * Issues an EmptyCmd through DoCmd for the aspect's editor whenever the observed boolean changes,
 * in either direction, but only while the aspect's load flag is false, so changes made during
 * loading issue nothing.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BPMSettingLoadListener implements ChangeListener<Boolean> {
	private BPMSettingDesignAspect aspect;

	BPMSettingLoadListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (!aspect.load) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}
}
