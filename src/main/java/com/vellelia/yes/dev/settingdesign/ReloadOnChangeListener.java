/*
 * Runs an empty command through the aspect's editor whenever the watched boolean changes, unless
 * the aspect's load flag is set.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ReloadOnChangeListener implements ChangeListener<Boolean>{
	private BPMSettingDesignAspect aspect;

	ReloadOnChangeListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The old and new values are ignored, so any change, true or false, triggers the command
		// while load is false.
		if (!this.aspect.load)
			DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
}
