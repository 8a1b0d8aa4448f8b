/*
 * Records confirmation on its ExpEditorFormulaDialog by setting isOK to true when the OK button
 * fires.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ExpEditorFormulaDialogOkHandler implements EventHandler<ActionEvent> {
	private ExpEditorFormulaDialog dialog = null;
	
	ExpEditorFormulaDialogOkHandler(ExpEditorFormulaDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.dialog.isOK = true;
	}

}
