/*
 * Enables the copy-form dialog's OK button only when both the form key text and the data object
 * key text are non-empty, reading both from the dialog on each change.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class CopyFormRequiredListener implements ChangeListener<String> {
	private CopyFormDialog dialog;

	CopyFormRequiredListener(final CopyFormDialog dialog){
		this.dialog = dialog;
	}
	
	/** 键改变的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
			final String oldValue,
			final String newValue) {
		String key = this.dialog.formKeyText.getText();
		String dataKey = this.dialog.dataObjectKeyText.getText();
		// This check ignores whether dataObjectKeyText is disabled, so an empty data key always
		// disables OK here.
		if(key == null || key.isEmpty() || dataKey == null || dataKey.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
