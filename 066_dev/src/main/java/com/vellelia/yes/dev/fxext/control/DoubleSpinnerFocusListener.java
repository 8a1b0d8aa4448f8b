package com.vellelia.yes.dev.fxext.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the editor text only when focus is lost.
 */
final class DoubleSpinnerFocusListener implements ChangeListener<Boolean> {

	private ExDoubleSpinner spinner = null;
	
	DoubleSpinnerFocusListener(ExDoubleSpinner spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if(! newValue){
			// parseDouble throws on blank or non-numeric text, unlike DoubleSpinnerConverter,
			// which maps blank to 0.
			Double value = Double.parseDouble((String)this.spinner.getEditorValue());
			this.spinner.setValueEx(value);
		}
	} 
}
