package com.vellelia.yes.dev.fxext.dlg;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

final class DialogCloseHandler implements EventHandler<DialogEvent> {
	private BaseDialog dialog;

	DialogCloseHandler(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(DialogEvent event) {
		// Only an OK result is validated; cancel and other closes always proceed.
		boolean isOK = dialog.getResult() == ButtonType.OK;
		if (isOK) {
			// keep the dialog open when the content does not pass validation
			if (dialog.check() == false) {
				// Consuming the event stops the dialog from closing.
				event.consume();
			}
		}
	}

}
