/*
 * Opens a new impl_MigrationSettingDialog for the owning data-migration table dialog on each
 * action.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class MigrationSettingOpenHandler implements EventHandler<ActionEvent> {
	
	private impl_DataMigrationTableDialog dialog;
	
	MigrationSettingOpenHandler(impl_DataMigrationTableDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		impl_MigrationSettingDialog migrationSettingDialog = new impl_MigrationSettingDialog(this.dialog);
		// The content is filled before show is called, so the dialog appears already populated.
		migrationSettingDialog.showContent();
		migrationSettingDialog.show();
	}
}
