/*
 * Re-checks the new-vest dialog's OK button whenever the key field changes. It reads the form
 * combo box editor text from the dialog for the other half of the check.
 */
package com.vellelia.yes.dev.vestdesign.tool;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class KeyInputListener implements ChangeListener<String> {
	private NewVestDialog dialog;
	
	KeyInputListener(NewVestDialog dialog) {
		this.dialog = dialog;	
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		String key = newValue;
		String formKey = this.dialog.formKeyComboBox.getEditor().getText();

		// Same rule as the form listener, so the order of edits doesn't matter: key "A" with an
		// empty form text disables OK.
		if (key == null || key.isEmpty() || formKey == null || formKey.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
