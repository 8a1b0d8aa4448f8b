/*
 * For an in-place time picker, a change of the Boolean value from true to false calls the given
 * listener's doFocusOut, and a change starting from false selects all text in the picker's editor.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TimePickerFocusListener implements ChangeListener<Boolean> {
	private InplaceTimePicker picker;
	private IInplaceValueListener listener;
	
	TimePickerFocusListener(InplaceTimePicker _picker,IInplaceValueListener _listener) {
		picker = _picker;
		listener = _listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Losing focus ends the edit; gaining focus selects the picker's editor text.
		if (oldValue) {
			listener.doFocusOut();
		}
		else {
			picker.timePicker.getEditor().selectAll();
		}
	}
}
