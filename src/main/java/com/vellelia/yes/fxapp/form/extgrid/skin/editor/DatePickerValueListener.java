/*
 * Forwards each change of the date picker's observed Date, as given, to the picker's value
 * listener with the grid-cell context captured at construction. Exceptions are printed, not
 * rethrown.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;

import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DatePickerValueListener implements ChangeListener<Date> {
	private GridCellEditorContext context;
	private InplaceDatePicker picker;

	DatePickerValueListener(InplaceDatePicker _picker,GridCellEditorContext _context) {
		picker = _picker;
		context = _context;
	}

	@Override
	public final void changed(ObservableValue<? extends Date> observable, Date oldValue, Date newValue) {
		try {
			picker.listener.setValue(context,newValue);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
