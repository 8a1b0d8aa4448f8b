/*
 * Value listener that passes each new integer chosen in the month picker to setValue with the true
 * flag. Failures are printed and shown in an exception dialog over the picker's impl.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MonthPickerValueListener implements ChangeListener<Integer>{

	private MonthPicker picker;
	
	MonthPickerValueListener(MonthPicker picker){
		this.picker = picker;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		try {
			this.picker.setValue(newValue, true);
		} catch (Throwable t) {
			t.printStackTrace();
			ExceptionDialog.showException(this.picker.impl, t);
		}
	}
}
