/*
 * Enables the NewFoldDialog's OK button when the watched name has at least one character, and
 * disables it for null or empty text.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class FoldNameListener implements ChangeListener<String> {
	private NewFoldDialog dialog;
	
	FoldNameListener(final NewFoldDialog dialog) {
		this.dialog = dialog;
	}
	
	/** 目录名称监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable, // 可监听对象
			final String oldValue, // 之前的值
			final String newValue) { // 新值
		String newName = newValue;
		// Only newValue decides; for example, "" disables OK and "a" enables it.
		if (newName == null || newName.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
