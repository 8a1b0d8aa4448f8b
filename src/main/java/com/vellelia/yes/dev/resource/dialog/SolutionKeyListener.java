/*
 * Enables the new solution dialog's OK button when the dialog's key text and the changed value are
 * both non-empty, and disables it otherwise.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class SolutionKeyListener implements ChangeListener<String>{
	private NewSolutionDialog dialog;

	SolutionKeyListener(final NewSolutionDialog dialog){
		this.dialog = dialog;
	}

	/** 方案标识与新值均非空时才允许确定 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String key = this.dialog.keyText.getText();
		String newKey = newValue;
		// The path text is not consulted here, so a filled key alone enables OK.
		if (key == null || key.isEmpty() || newKey == null || newKey.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
