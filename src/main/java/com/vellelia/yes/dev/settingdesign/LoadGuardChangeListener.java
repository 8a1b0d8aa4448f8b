/*
 * Runs an EmptyCmd through DoCmd.doCmd with the aspect's editor on each change of the observed
 * Boolean, whatever the old and new values. While aspect.load is true, changes are skipped.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class LoadGuardChangeListener implements ChangeListener<Boolean>{
	
	private OtherSettingDesignAspect aspect;
	
	LoadGuardChangeListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public void changed(ObservableValue observable,  Boolean oldValue, Boolean newValue) {
		if (!aspect.load) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}

}
