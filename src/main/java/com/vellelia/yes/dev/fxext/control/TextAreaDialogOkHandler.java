/*
 * Marks its ExTextAreaDialog as confirmed by setting isOK to true when the OK button fires.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TextAreaDialogOkHandler implements EventHandler<ActionEvent> {
	private ExTextAreaDialog dialog = null;
	
	TextAreaDialogOkHandler(ExTextAreaDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.dialog.isOK = true;
	}

}
