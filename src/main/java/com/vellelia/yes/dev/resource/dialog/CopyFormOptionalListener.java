/*
 * Recomputes whether the copy-form dialog may be confirmed from the dialog's own text fields
 * rather than from the changed value, so the verdict is the same whichever watched field fired.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class CopyFormOptionalListener implements ChangeListener<String> {
	private CopyFormDialog dialog;
	
	CopyFormOptionalListener(final CopyFormDialog dialog) {
		this.dialog = dialog;
	}
	
	/** 键改变的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
			final String oldValue,
			final String newValue) {
		String key = this.dialog.formKeyText.getText();
		// The data object key is required only while its field is enabled; when that field is
		// disabled, a non-empty form key alone enables OK.
		if (!this.dialog.dataObjectKeyText.isDisable()) {
			String dataKey = this.dialog.dataObjectKeyText.getText();
			if(key == null || key.isEmpty() || dataKey == null || dataKey.isEmpty()) {
				this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
			} else {
				this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
			}
		} else {
			if(key == null || key.isEmpty()) {
				this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
			} else {
				this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
			}
		}
	}
}
