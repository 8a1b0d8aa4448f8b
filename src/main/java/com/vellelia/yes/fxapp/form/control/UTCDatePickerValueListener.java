/*
 * Stores each new Date from the UTC picker's value property into the UTCDatePicker, null included.
 * Failures are printed and shown in a dialog owned by the widget.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class UTCDatePickerValueListener implements ChangeListener<Date> {

	private UTCDatePicker picker;

	UTCDatePickerValueListener(UTCDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void changed(ObservableValue observableValue, Date oldValue, Date newValue) {
		try {
			this.picker.setValue(newValue, true);
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.picker.impl, e);
		}
	}
}
