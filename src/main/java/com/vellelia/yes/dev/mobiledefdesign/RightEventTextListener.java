/*
 * Commits the right event text to the aspect's valueChanged, under the field's id, each time the
 * field's focus flag becomes false.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 监听右侧按钮的事件输入框
 *
 */
final class RightEventTextListener implements ChangeListener<Boolean> {

	private MobileDefDesignAspect aspect;

	RightEventTextListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The right event text is committed only when focus is lost.
		final boolean isFocusChanged = newValue;
		if (!isFocusChanged) {
			// Nothing is compared with the old text, so a blur with no edit still reports the same
			// value again.
			aspect.valueChanged(aspect.nbRightEventTextButton.getId(), aspect.nbRightEventTextButton.getText());
		}
	}

}
