/*
 * Sends the left-button event text to the design aspect when the text field loses focus, so the
 * value is reported once per visit rather than per keystroke.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听左侧按钮的事件输入框
 *
 */
final class LeftEventTextListener implements ChangeListener<Boolean> {

	private MobileDefDesignAspect aspect;

	LeftEventTextListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		final boolean isFocusChanged = newValue;
		// A true value means focus was gained, and then nothing is sent.
		if (!isFocusChanged) {
			aspect.valueChanged(aspect.nbLeftEventTextButton.getId(), aspect.nbLeftEventTextButton.getText());
		}
	}

}
