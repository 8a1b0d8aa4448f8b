/*
 * Forwards each non-null selection of the right-button combo to the aspect's valueChanged, keyed
 * by that combo's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听右侧按钮的combo选择
 *
 */
final class RightButtonComboListener implements ChangeListener<ComboItem> {

	private MobileDefDesignAspect aspect;

	RightButtonComboListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		// A null item, meaning the selection was cleared, is ignored.
		final ComboItem item = newValue;
		if (item != null) {
			// TypeConvertor turns the item's value into a string, so the aspect receives a String
			// for this combo whatever type the item holds.
			String value = TypeConvertor.toString(item.getValue());
			aspect.valueChanged(aspect.nbHasRightButtonCombo.getId(), value);
		}
	}

}
