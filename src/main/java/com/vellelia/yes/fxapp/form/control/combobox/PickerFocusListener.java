/*
 * Mirrors the editor's focus onto the picker: it stores the flag under "FOCUSED" in the picker's
 * properties map and toggles the contains-focus pseudo-class to match.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PickerFocusListener implements ChangeListener<Boolean> {

	private ComboBoxPicker picker;

	PickerFocusListener(ComboBoxPicker picker) {
		this.picker = picker;
	}

	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		picker.getProperties().put("FOCUSED", newValue);
		this.picker.pseudoClassStateChanged(ComboBoxPicker.CONTAINS_FOCUS_PSEUDOCLASS_STATE, newValue.booleanValue());
	}
}
