/*
 * Enables the new solution dialog's OK button when the changed value and the dialog's path text
 * are both non-empty.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class SolutionPathListener implements ChangeListener<String>{
	private NewSolutionDialog dialog;
	
	SolutionPathListener(final NewSolutionDialog dialog) {
		this.dialog = dialog;
	}
	
	/** 路径更改监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String newPath = newValue;
		String path = this.dialog.pathText.getText();
		// The key text is not checked here; for example, path "" disables OK whatever the key
		// holds.
		if (newPath == null || newPath.isEmpty() || path == null || path.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
