/*
 * Runs an empty command through the aspect's editor whenever the watched boolean changes, unless
 * the aspect's load flag is set.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class EditorRefreshListener implements ChangeListener<Boolean>{
	private BPMSettingDesignAspect aspect;

	EditorRefreshListener(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The old and new values are ignored, so a change in either direction triggers the command
		// while load is false.
		if (!this.aspect.load)
			DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
}
