/*
 * Runs an EmptyCmd through DoCmd.doCmd with the aspect's editor when the observed ComboItem
 * changes. A change whose old value is null is skipped, so the command runs only when one item
 * replaces another.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboSelectionListener implements ChangeListener<ComboItem> {
	
	private OtherSettingDesignAspect aspect;
	
	ComboSelectionListener(OtherSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void changed(ObservableValue observable,
			ComboItem oldValue, ComboItem newValue) {
		if (oldValue != null) {
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		}
	}
}
