/*
 * Keeps the new flat canvas dialog's OK button disabled while the watched name is null or empty,
 * and enables it for any other value, on each change.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class FlatCanvasNameListener implements ChangeListener<String> {
	private NewFlatCanvasDialog dialog;
	
	FlatCanvasNameListener(final NewFlatCanvasDialog dialog){
		this.dialog = dialog;
	}

	/** 扁平画布名称的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String newName = newValue;
		// Spaces count as content, because isEmpty does not trim.
		if (newName == null || newName.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
