/*
 * For an in-place UTC date picker, a change of the Boolean value from true to false calls
 * doFocusOut on the given listener, while a change starting from false selects all of the picker's
 * editor text.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class UTCDatePickerFocusListener implements ChangeListener<Boolean> {
	private InplaceUTCDatePicker picker;
	private IInplaceValueListener listener;
	
	UTCDatePickerFocusListener(InplaceUTCDatePicker _picker,IInplaceValueListener _listener) {
		picker = _picker;
		listener = _listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Losing focus ends the edit; gaining focus selects the date text.
		if (oldValue) {
			listener.doFocusOut();
		}
		else {
			picker.datePicker.getEditor().selectAll();
		}
	}
}
