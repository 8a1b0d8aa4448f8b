/*
 * Forwards each change of the page dialog's predefined-size index to predefinedChanged.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PredefinedIndexListener implements ChangeListener<Number> {
	
	private ReportBasePageSettingDialog dialog;
	
	PredefinedIndexListener(ReportBasePageSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		// A null new value is skipped, so predefinedChanged only ever gets an actual int index.
		if(newValue != null) {
			int index = newValue.intValue();
			dialog.predefinedChanged(index);
		}
	}

}
