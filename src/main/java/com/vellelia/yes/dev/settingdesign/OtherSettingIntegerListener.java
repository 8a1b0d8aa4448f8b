/*
 * Issues an EmptyCmd through DoCmd for the aspect's editor when the observed integer changes, but
 * only if the previous value was non-null. Example: a first change from null to 5 issues nothing;
 * a later change from 5 to 6 issues the command.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class OtherSettingIntegerListener implements ChangeListener<Integer> {
	private OtherSettingDesignAspect aspect;
	
	OtherSettingIntegerListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer delta = oldValue;
		if (delta != null) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}
}
