/*
 * Issues an EmptyCmd through DoCmd for the aspect's editor when the observed integer changes, but
 * only if the old value was non-null. Example: null to 3 issues nothing, while 3 to 4 issues the
 * command.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class OtherSettingNumberListener implements ChangeListener<Integer> {
	private OtherSettingDesignAspect aspect;

	OtherSettingNumberListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer width = oldValue;
		if (width != null) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}
}
