/*
 * Enables the Excel template dialog's OK button only when the changed value and the form key combo
 * box editor text are both non-empty.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class ExcelTemplateFormKeyListener implements ChangeListener<String>{
	private NewExcelTemplateDialog dialog;
	
	ExcelTemplateFormKeyListener(final NewExcelTemplateDialog dialog){
		this.dialog = dialog;
	}

	/** 表单命变更的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String newKey = newValue;
		// The editor text is read on each change, so a typed form key counts even if it was not
		// picked from the list; for example, new value "a" with editor "" disables OK.
		String key = this.dialog.formKeyComboBox.getEditor().getText();
		if (newKey == null || newKey.isEmpty() || key == null || key.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
