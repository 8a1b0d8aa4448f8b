/*
 * When the observed boolean turns false, converts the spinner's editor value with
 * TypeConvertor.toInteger and commits it through setValueEx.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class IntegerSpinnerFocusListener implements ChangeListener<Boolean> {

	private ExIntegerSpinner spinner = null;
	
	IntegerSpinnerFocusListener(ExIntegerSpinner spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// A change to true is ignored, so the value is committed only on the false transition.
		if(! newValue){
			Integer value = TypeConvertor.toInteger(this.spinner.getEditorValue());
			this.spinner.setValueEx(value);
		}
	}
}
