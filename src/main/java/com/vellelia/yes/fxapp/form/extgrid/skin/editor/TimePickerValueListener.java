/*
 * Forwards each change of the time picker's Integer value, as given, to the picker's value
 * listener with the grid-cell context captured at construction. Exceptions are printed, not passed
 * on.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TimePickerValueListener implements ChangeListener<Integer> {
	private GridCellEditorContext context;
	private InplaceTimePicker picker;

	TimePickerValueListener(InplaceTimePicker _picker,GridCellEditorContext _context) {
		picker = _picker;
		context = _context;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		try {
			picker.listener.setValue(context,newValue);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
