/*
 * Calls the value listener's doFocusOut when the text button loses focus, that is when the old
 * value is true; gaining focus does nothing.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TextButtonFocusListener implements ChangeListener<Boolean> {
	private IInplaceValueListener listener;
	private InplaceTextButton button;
	
	TextButtonFocusListener(InplaceTextButton _button,IInplaceValueListener _listener) {
		button = _button;
		listener = _listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (oldValue) {
			listener.doFocusOut();
		}
	}
}
