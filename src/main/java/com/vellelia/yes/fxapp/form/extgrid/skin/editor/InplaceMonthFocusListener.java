package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Handles focus on the month picker in both directions.
 */
final class InplaceMonthFocusListener implements ChangeListener<Boolean> {
	private IInplaceValueListener listener;
	private InplaceMonthPicker picker;

	InplaceMonthFocusListener(InplaceMonthPicker picker, IInplaceValueListener listener) {
		this.picker = picker;
		this.listener = listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// A previous value of true means the focus was just lost; otherwise it was gained
		if (oldValue) {
			this.listener.doFocusOut();
		} else {
			// On focus gain the editor text is selected, so typing replaces the current month.
			this.picker.monthPicker.getEditor().selectAll();
		}

	}
}
