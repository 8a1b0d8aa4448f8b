/*
 * Enables the new report dialog's OK button only when the dialog's key text and the changed value
 * are both non-null and non-empty.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class NewReportKeyListener implements ChangeListener<String>{
	private NewReportDialog dialog;

	NewReportKeyListener(final NewReportDialog dialog){
		this.dialog = dialog;
	}

	/** 表单命变更的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String key = this.dialog.keyText.getText();
		String newKey = newValue;
		// One failing side is enough to disable OK; for example, key "r" with new value "" keeps
		// it disabled.
		if (key == null || key.isEmpty() || newKey == null || newKey.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
