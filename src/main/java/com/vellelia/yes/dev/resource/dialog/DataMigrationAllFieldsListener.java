/*
 * Controls the data migration dialog's OK button from the key text and the editor text of the
 * source and target combo boxes, all read from the dialog on each change rather than taken from
 * the changed value.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class DataMigrationAllFieldsListener implements ChangeListener<String>{
	private NewDataMigrationDialog dialog;
	
	DataMigrationAllFieldsListener(final NewDataMigrationDialog dialog){
		this.dialog = dialog;
	}
	
	/**  校验数据方案的数据对象是否合法  */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String key = this.dialog.keyText.getText();
		String source = this.dialog.sourceComboBox.getEditor().getText();
		String target = this.dialog.targetComboBox.getEditor().getText();
		// All three must be non-null and non-empty; whitespace is not trimmed, so " " counts as
		// filled.
		if (key != null && !key.isEmpty()
				 && source != null && !source.isEmpty()
				 && target != null && !target.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		}
	}
}
