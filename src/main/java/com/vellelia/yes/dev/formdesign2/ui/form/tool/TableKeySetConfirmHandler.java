/*
 * Forwards each action event to the table key set dialog's confirmHandler, so all confirm logic
 * stays in the dialog and this handler holds no state of its own.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TableKeySetConfirmHandler implements EventHandler<ActionEvent>{

	private TableKeySetDialog dialog;
	
	TableKeySetConfirmHandler(TableKeySetDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent actionEvent) {
		this.dialog.confirmHandler();
	}

}
