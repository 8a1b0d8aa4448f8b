/*
 * Enables the data map dialog's OK button when the changed value, the source editor text and the
 * target editor text are all non-empty, and disables it otherwise.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class DataMapSourceTargetListener implements ChangeListener<String> {

	private NewDataMapDialog dialog;
	
	DataMapSourceTargetListener(final NewDataMapDialog dialog) {
		this.dialog = dialog;
	}
	
	/** 来源表 来源表值的监听器 */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
			final String oldValue,
			final String newValue) {
		String newSource = newValue;
		String source = this.dialog.sourceComboBox.getEditor().getText();
		String target = this.dialog.targetComboBox.getEditor().getText();
		// The key text is not part of this check; for example, new value "a", source "a" and
		// target "" disable OK, while target "b" enables it.
		if (newSource != null && !newSource.isEmpty()
				 && source != null && !source.isEmpty()
				 && target != null && !target.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		}
	}
}
