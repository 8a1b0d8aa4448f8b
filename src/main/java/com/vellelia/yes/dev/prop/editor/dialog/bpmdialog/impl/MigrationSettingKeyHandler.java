/*
 * Consumes an Escape key press when impl_MigrationSettingDialog's denyEscapeClose returns true,
 * which stops the event from propagating any further.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class MigrationSettingKeyHandler implements EventHandler<KeyEvent> {
	
	private impl_MigrationSettingDialog dialog;
	
	MigrationSettingKeyHandler(impl_MigrationSettingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(KeyEvent keyEvent) {
		if ((keyEvent.getCode() == KeyCode.ESCAPE) && this.dialog.denyEscapeClose()) {
			keyEvent.consume();
		}
	}
}
