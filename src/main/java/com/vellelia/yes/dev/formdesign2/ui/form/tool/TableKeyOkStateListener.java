/*
 * Controls the table key dialog's OK button from a single watched string, looking up the button in
 * the dialog pane on each change instead of keeping a reference to it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

/**
 * OK is enabled exactly when the watched text is non-null and non-empty.
 */
final class TableKeyOkStateListener implements ChangeListener<String>{

	private TableKeySetDialog dialog;
	
	TableKeyOkStateListener(TableKeySetDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		// Whitespace counts as content, so a single space enables OK; only null or an empty string
		// disables it.
		if(newValue != null && !newValue.isEmpty()) {
			Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			buttonOK.setDisable(false);
	    } else {
			Button buttonOK = (Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			buttonOK.setDisable(true);
	    }
	}

}
