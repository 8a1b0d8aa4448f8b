/*
 * Runs impl_MigrationSettingDialog's save when its action fires; the saving itself is done by the
 * dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class MigrationSettingSaveHandler implements EventHandler<ActionEvent> {
	
	private impl_MigrationSettingDialog dialog;
	
	MigrationSettingSaveHandler(impl_MigrationSettingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.dialog.save();
	}
}
