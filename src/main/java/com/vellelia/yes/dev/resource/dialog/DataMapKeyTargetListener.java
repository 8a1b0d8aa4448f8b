package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

/**
 * Enables OK in the data map dialog only when the key text, the changed value and the target
 * editor text are all non-empty; any null or empty one disables it.
 */
final class DataMapKeyTargetListener implements ChangeListener<String> {
	private NewDataMapDialog dialog;
	
	DataMapKeyTargetListener(final NewDataMapDialog dialog) {
		this.dialog = dialog;
	}
	
	/** key 目标表的监听器  */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
			final String oldValue,
			final String newValue) {
		String key = this.dialog.keyText.getText();
		// newValue carries the watched field's latest text; for example, key "k", new value "" and
		// target "t" disable OK.
		String newKey = newValue;
		String target = this.dialog.targetComboBox.getEditor().getText();
		if (key != null && !key.isEmpty()
				 && newKey != null && !newKey.isEmpty()
				 && target != null && !target.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		}
	}
}
