/*
 * Passes each new selection of the left-button combo box to the design aspect, tagged with the
 * combo's id, after turning the selected item's value into a string with TypeConvertor.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听下拉框的选择事件
 *
 */
final class LeftButtonComboListener implements ChangeListener<ComboItem> {

	private MobileDefDesignAspect aspect;

	LeftButtonComboListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem item = newValue;
		// A null new item is skipped, so nothing reaches the aspect for it.
		if (item != null) {
			String value = TypeConvertor.toString(item.getValue());
			aspect.valueChanged(aspect.nbHasLeftButtonCombo.getId(), value);
		}
	}

}
