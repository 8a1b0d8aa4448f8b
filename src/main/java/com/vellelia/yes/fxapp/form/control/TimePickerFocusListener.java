/*
 * When the observed flag changes from true to false, commits the time picker's editor text unless
 * it equals the current caption.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TimePickerFocusListener implements ChangeListener<Boolean> {
	private TimePicker timePicker;
	
	TimePickerFocusListener(TimePicker timePicker){
		this.timePicker = timePicker;
	}


	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean old = oldValue;
		if (old) {
			String text = this.timePicker.impl.getEditor().getText();
			try {
				// For example, text "10:30" with caption "10:30" skips setValue. A null text
				// throws inside the try and is only printed.
				if (!text.equals(this.timePicker.getUnitData().getCaption())) {
					this.timePicker.setValue(text, true);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

}
