/*
 * Registered by InplaceUTCDatePicker.prepare on the picker's edit-value property. It forwards each
 * new Date to the picker's value listener with the captured cell context, and exceptions are
 * printed rather than rethrown.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;

import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class UTCDatePickerValueListener implements ChangeListener<Date> {
	private GridCellEditorContext context;
	private InplaceUTCDatePicker picker;

	UTCDatePickerValueListener(InplaceUTCDatePicker _picker,GridCellEditorContext _context) {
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
