/*
 * Focus listener that commits text typed into the month picker's editor when the picker loses
 * focus.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MonthPickerFocusListener implements ChangeListener<Boolean>{

	private MonthPicker picker;
	
	MonthPickerFocusListener(MonthPicker picker){
		this.picker = picker;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// A true old value means focus was held and is now lost; gaining focus does nothing.
		if(oldValue) {
			String text = this.picker.impl.getEditor().getText();
			try {
				// Unchanged text equal to the caption skips setValue; failures are printed only.
				if(!text.equals(this.picker.getUnitData().getCaption())) {
					this.picker.setValue(text, true);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
