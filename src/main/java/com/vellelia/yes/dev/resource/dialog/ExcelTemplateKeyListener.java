/*
 * Enables the Excel template dialog's OK button only when the dialog's key text and the changed
 * value are both non-null and non-empty.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class ExcelTemplateKeyListener implements ChangeListener<String>{
	private NewExcelTemplateDialog dialog;
	
	ExcelTemplateKeyListener(final NewExcelTemplateDialog dialog){
		this.dialog = dialog;
	}

	/** 表单命变更的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String key = this.dialog.keyText.getText();
		String newKey = newValue;
		// If either side is null or empty, OK is disabled; no other field of the dialog is checked
		// here.
		if (key == null || key.isEmpty() || newKey == null || newKey.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
