/*
 * Listens to the sysLanguageComobo's selected item and forwards that item's value, converted to a
 * string by TypeConvertor, to the aspect's valueChanged under the combo's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the selected language item's value as a string and ignores a null selection.
 */
final class SysLanguageComboListener implements ChangeListener<ComboItem> {
	
	private MobileDefDesignAspect aspect;

	SysLanguageComboListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		// Without this check, a null selection would reach getValue and throw.
		if (comboItem != null && true) {
			String value = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.aspect.sysLanguageComobo.getId(), value);
		}
	}

}
