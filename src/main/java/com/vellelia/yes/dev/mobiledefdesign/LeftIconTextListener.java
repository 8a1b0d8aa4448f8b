/*
 * Sends the left icon text to the design aspect whenever the icon field's focus flag becomes
 * false, which covers text typed by hand.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听左侧按钮的icon输入框
 *
 */
final class LeftIconTextListener implements ChangeListener<Boolean> {

	private MobileDefDesignAspect aspect;

	LeftIconTextListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		final boolean isFocusChanged = newValue;
		// Files picked through the chooser are reported by LeftIconChooseHandler itself.
		if (!isFocusChanged) {
			aspect.valueChanged(aspect.nbLeftIconTextButton.getId(), aspect.nbLeftIconTextButton.getText());
		}
	}

}
