/*
 * On every text change, asks the spinner whether the new text passes checkNumber. If it does not,
 * calls deleteNextChar on the editor, which removes the character after the caret or the current
 * selection.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DoubleSpinnerTextListener implements ChangeListener<String>{
	
	private ExDoubleSpinner spinner = null;
	
	DoubleSpinnerTextListener(ExDoubleSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		if(! this.spinner.checkNumber(newValue)){
			(this.spinner.getEditor()).deleteNextChar();
		}
	}

}
