/*
 * Issues an EmptyCmd through DoCmd for the aspect's editor each time the combo's value changes to
 * a non-null item. A change to null issues nothing, and unlike the flag listeners this one does
 * not consult the aspect's load flag.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class OtherSettingComboListener implements ChangeListener<ComboItem> {
	private OtherSettingDesignAspect aspect;
	
	OtherSettingComboListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem combo = newValue;
		if (combo != null) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}
}
