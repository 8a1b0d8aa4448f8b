/*
 * When the observed boolean turns false, reads the spinner's editor text, turns it into a Double
 * and commits it through setValueEx.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DoubleSpinnerFocusListener implements ChangeListener<Boolean> {

	private ExDoubleSpinner spinner = null;
	
	DoubleSpinnerFocusListener(ExDoubleSpinner spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// A change to true does nothing, so the value is committed only on the false transition.
		if(! newValue){
			// Blank text maps to 0, as in DoubleSpinnerConverter;
			// parseDouble throws on non-numeric text.
			String text = (String)this.spinner.getEditorValue();
			// Double.parseDouble also ignores surrounding whitespace, so " 3.5 " becomes 3.5.
			Double value = (text == null || text.trim().isEmpty()) ? 0d : Double.parseDouble(text);
			this.spinner.setValueEx(value);
		}
	} 
}
