/*
 * Re-checks the new-vest dialog's OK button whenever the form combo box editor text changes. It
 * enables OK only when both that text and the key field hold text.
 */
package com.vellelia.yes.dev.vestdesign.tool;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

final class FormInputListener implements ChangeListener<String> {
	private NewVestDialog dialog;
	
	FormInputListener(NewVestDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		String srcFormKey = newValue;
		String key = this.dialog.keyText.getText();
		// The key is read from the dialog, while the form text arrives as newValue, so either
		// field being null or empty disables OK.
		if(key == null || key.isEmpty() || srcFormKey == null || srcFormKey.isEmpty()) {
			Node button = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			button.setDisable(true);
		}
		else {
			Node button = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			button.setDisable(false);
		}
	}
}
