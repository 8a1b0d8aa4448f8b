/*
 * Commits the UTC picker's editor text when the editor loses focus. Non-empty text that differs
 * from the stored caption is parsed and stored, and empty text clears the value to null.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.DateUtil;

import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class UTCDatePickerFocusListener implements ChangeListener<Boolean> {

	private UTCDatePicker picker;

	UTCDatePickerFocusListener(UTCDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void changed(ObservableValue observableValue, Boolean oldValue, Boolean newValue) {
		if (oldValue) {
			String strValue = this.picker.impl.getEditor().getText();
			try {
				// The caption comparison ignores case, so text that differs only in letter case
				// counts as unchanged.
				if (!strValue.equalsIgnoreCase(this.picker.getUnitData().getCaption()) && strValue.length() > 0) {
					Date newValue2 = DateUtil.getDate(strValue);
					this.picker.setValue(newValue2, true);
				} else if (strValue.isEmpty()) {
					this.picker.setValue(null, true);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
