/*
 * Reports a button's text to the EntryDesignAspect when focus leaves it, passing the button's id
 * so the aspect can tell which property the text belongs to.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.fxext.control.ExTextButton;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

// commit the button text when it loses focus

final class ButtonFocusListener implements ChangeListener<Boolean> {
	
	private ExTextButton  button;
	private EntryDesignAspect aspect;

	ButtonFocusListener(EntryDesignAspect aspect, ExTextButton button) {
		this.aspect = aspect;
		this.button = button;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		boolean focused = newValue;
		if (!focused) {
			// The text is read at the moment of blur, so it holds everything entered since focus
			// arrived.
			String value = this.button.getText();
			this.aspect.valueChanged(this.button.getId(), value);
		}
	}
	
}
