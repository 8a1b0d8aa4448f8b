/*
 * Consumes a dialog event whenever impl_DataMigrationTableDialog's current result is the button
 * type given at construction, so the event is not handled any further.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

final class DialogResultFilter implements EventHandler<DialogEvent> {
	
	private ButtonType resultType;
	private impl_DataMigrationTableDialog dialog;
	
	DialogResultFilter(impl_DataMigrationTableDialog dialog, ButtonType resultType) {
		this.dialog = dialog;
		this.resultType = resultType;
	}

	@Override
	public final void handle(DialogEvent dialogEvent) {
		// Result and button type are compared by reference, not by equals.
		if (this.dialog.getResult() == this.resultType) {
			dialogEvent.consume();
		}
	}
}
