/*
 * Reacts to any change of the observed boolean, whichever way it goes, by issuing an EmptyCmd
 * through DoCmd for the aspect's editor, provided the aspect's load flag is false at that moment.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class OtherSettingLoadListener implements ChangeListener<Boolean> {
	private OtherSettingDesignAspect aspect;

	OtherSettingLoadListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (!aspect.load) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}
}
