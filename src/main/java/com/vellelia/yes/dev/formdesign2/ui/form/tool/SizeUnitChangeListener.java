/*
 * Switches the size dialog's spinner to whole percentages from 0 to 100, starting at 0, whenever
 * the unit becomes "%".
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.SpinnerValueFactory;

final class SizeUnitChangeListener implements ChangeListener<String>{

	private SizeDialog dialog;
	
	SizeUnitChangeListener(SizeDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		// Other units, and a null value, leave the current value factory in place.
		if(newValue != null && newValue.equals("%")) {
			this.dialog.svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 100, 0);
			this.dialog.spinner.setValueFactory(this.dialog.svf);
		}
	}

}
