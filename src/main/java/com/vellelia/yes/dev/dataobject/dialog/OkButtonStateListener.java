/*
 * Enables the owning dialog's OK button only while the watched text is non-null and non-empty;
 * each change looks up the OK button on the dialog pane and sets its disabled state.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class OkButtonStateListener implements ChangeListener<String> {
	
	private ModifyTableDialog dialog;
	
	OkButtonStateListener(ModifyTableDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		if(newValue == null || newValue.isEmpty()) {
			dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
