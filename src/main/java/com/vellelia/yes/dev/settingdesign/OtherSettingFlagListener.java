/*
 * Whenever the observed boolean flips, true to false or false to true, issues an EmptyCmd through
 * DoCmd for the aspect's editor, unless the aspect's load flag is set, in which case the change is
 * ignored.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class OtherSettingFlagListener implements ChangeListener<Boolean> {
	private OtherSettingDesignAspect aspect;

	OtherSettingFlagListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (!aspect.load) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}
}
