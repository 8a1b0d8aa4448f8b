/*
 * On any change of the observed Boolean, passes an EmptyCmd to DoCmd.doCmd with the aspect's
 * editor. The values are ignored, and nothing runs while aspect.load is true.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class LoadGuardCheckListener implements ChangeListener<Boolean>{
	
	private OtherSettingDesignAspect aspect;
	
	LoadGuardCheckListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void changed(ObservableValue value, Boolean paramT1, Boolean paramT2) {
		if (!aspect.load) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}

}
