/*
 * Listener that TimePicker registers on the picker's editValueProperty. The old value is ignored,
 * and the new one goes to setValue with the editing flag set.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits every new integer value from the picker immediately, showing a dialog on failure.
 */
final class TimePickerValueListener implements ChangeListener<Integer> {
	private TimePicker timePicker;
	
	TimePickerValueListener(TimePicker timePicker){
		this.timePicker = timePicker;
	}


	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		Integer newVal = newValue;
		try {
			this.timePicker.setValue(newVal, true);
		} catch (Throwable exception) {
			exception.printStackTrace();
			// The dialog is given the picker node itself, not the ControlWrap around it.
			ExceptionDialog.showException(this.timePicker.impl, exception);
		}
	}

}
