/*
 * Recomputes whether the data migration dialog may be confirmed from the changed value together
 * with the source and target editor texts, and disables OK when any of them is null or empty.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class DataMigrationSourceTargetListener implements ChangeListener<String> {

	private NewDataMigrationDialog dialog;
	
	DataMigrationSourceTargetListener(final NewDataMigrationDialog dialog){
		this.dialog = dialog;
	}
	/**  校验数据方案的来源目标是否合法  */
	@Override
	public final void changed(final ObservableValue<? extends String> observable,
							  final String oldValue,
							  final String newValue) {
		String newSource = newValue;
		String source = this.dialog.sourceComboBox.getEditor().getText();
		String target = this.dialog.targetComboBox.getEditor().getText();
		// The key text is not checked here; for example, new value "s", source "s" and target "t"
		// enable OK.
		if (newSource != null && !newSource.isEmpty()
						&& source != null && !source.isEmpty()
						&& target != null && !target.isEmpty()) {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		} else {
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		}
	}
}
