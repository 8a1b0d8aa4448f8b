/*
 * Reports selections in hasNavigationBarCombo to the aspect. The selected item's value is turned
 * into a string by TypeConvertor and sent together with the combo's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class NavigationBarComboListener implements ChangeListener<ComboItem> {
	
	private MobileDefDesignAspect aspect;

	NavigationBarComboListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		// A null selection reports nothing.
		if (comboItem != null && true) {
			String value = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.aspect.hasNavigationBarCombo.getId(), value);
		}
	}

}
