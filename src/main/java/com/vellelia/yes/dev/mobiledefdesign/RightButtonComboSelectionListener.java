/*
 * Passes each new selection of the right-button combo box to the design aspect under the combo's
 * id, with the selected item's value turned into a string by TypeConvertor.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RightButtonComboSelectionListener implements ChangeListener<ComboItem> {

	private MobileDefDesignAspect aspect;

	RightButtonComboSelectionListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		final ComboItem item = newValue;
		// A null new item is skipped, so nothing reaches the aspect for it.
		if (item != null) {
			String value = TypeConvertor.toString(item.getValue());
			aspect.valueChanged(aspect.nbHasRightButtonCombo.getId(), value);
		}
	}

}
