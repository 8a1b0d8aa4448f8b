/*
 * Keeps the dialog's confirm button disabled while the watched text is null or empty, and enabled
 * otherwise.
 */
package com.vellelia.yes.dev.report;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;

final class ConfirmButtonEnabler implements ChangeListener<String> {
	
	private ReportTableProfileDialog dialog;
	
	ConfirmButtonEnabler(ReportTableProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue value, String oldVal, String newVal) {
		// Only zero-length text disables the button; a string of spaces such as "  " still enables
		// it.
		if(newVal == null || newVal.isEmpty()) {
			((Button)this.dialog.getDialogPane().lookupButton(this.dialog.confirm)).setDisable(true);
		} else {
			((Button)this.dialog.getDialogPane().lookupButton(this.dialog.confirm)).setDisable(false);
		}
	}
}
