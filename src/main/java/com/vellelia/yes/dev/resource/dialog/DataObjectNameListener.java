/*
 * Switches the new data object dialog's OK button on the watched name: disabled while the name is
 * null or empty, enabled once it has any character.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class DataObjectNameListener implements ChangeListener<String> {
	private NewDataObjectDialog dialog;
	
	DataObjectNameListener(final NewDataObjectDialog dialog) {
		this.dialog = dialog;
	}
	
	/** 数据对象名称的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
			final String oldValue,
			final String newValue) {
		String newName = newValue;
		// No other field of the dialog is consulted, so a non-empty name alone is enough.
		if (newName == null || newName.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
