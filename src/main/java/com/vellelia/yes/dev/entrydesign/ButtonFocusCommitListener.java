/*
 * Sends an ExTextButton's current text to the owning EntryDesignAspect each time the button loses
 * focus, keyed by the button's id.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.fxext.control.ExTextButton;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听按钮失去焦点改变事件

final class ButtonFocusCommitListener implements ChangeListener<Boolean> {
	
	private ExTextButton  button;
	private EntryDesignAspect aspect;

	ButtonFocusCommitListener(EntryDesignAspect aspect, ExTextButton button) {
		this.aspect = aspect;
		this.button = button;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		boolean focused = newValue;
		// Only the change to unfocused commits, so gaining focus sends nothing and the aspect gets
		// the value once editing ends.
		if (!focused) {
			String value = this.button.getText();
			this.aspect.valueChanged(this.button.getId(), value);
		}
	}
	
}
