/*
 * On every text change, checks the new text with the spinner's checkNumber. If it fails, calls
 * deleteNextChar on the editor to remove the character after the caret or the selection.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class IntegerSpinnerTextListener implements ChangeListener<String>{
	
	private ExIntegerSpinner spinner = null;
	
	IntegerSpinnerTextListener(ExIntegerSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		if(! this.spinner.checkNumber(newValue)){
			(this.spinner.getEditor()).deleteNextChar();
		}
	}

}
