/*
 * Links an in-place date picker's Boolean value to editing: a change from true to false calls
 * doFocusOut on the given listener, and a change starting from false selects all text in the
 * picker's editor.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DatePickerFocusListener implements ChangeListener<Boolean> {
	private InplaceDatePicker picker;
	private IInplaceValueListener listener;
	
	DatePickerFocusListener(InplaceDatePicker _picker,IInplaceValueListener _listener) {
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
