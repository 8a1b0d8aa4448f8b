package com.vellelia.yes.design.template.excel.controls;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Action handler for the OK button of ExpEditorDialog; it only sets the dialog's isOK flag, which
 * reset clears again.
 */
final class OkActionHandler implements EventHandler<ActionEvent> {
	
	private ExpEditorDialog dialog = null;
	
	OkActionHandler(ExpEditorDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public final void handle(ActionEvent event) {
    	dialog.isOK = true;
    }
}
