/*
 * Keeps the OK button of the NewBusinessDiagramDialog in step with the watched name text: disabled
 * for null or empty text and enabled otherwise, on each change.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class BusinessDiagramNameListener implements ChangeListener<String> {

	private NewBusinessDiagramDialog dialog;
	
	BusinessDiagramNameListener(final NewBusinessDiagramDialog dialog){
		this.dialog = dialog;
	}
	/** 表单命变更的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String newName = newValue;
		// The check uses only newValue and does not trim it, so a name of " " counts as filled and
		// enables OK.
		if (newName == null || newName.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}
}
