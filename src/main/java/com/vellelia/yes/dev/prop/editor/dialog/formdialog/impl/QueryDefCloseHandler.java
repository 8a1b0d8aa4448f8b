package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

/**
 * Ends the open cell edit of the parameter grid when the dialog closes, so the typed value
 * reaches the model.
 */
final class QueryDefCloseHandler implements EventHandler<DialogEvent> {

	private impl_QueryDefDialog dialog;

	QueryDefCloseHandler(impl_QueryDefDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(DialogEvent event) {
		// Without this, text still in the editor would be lost, and the parameter grid listener
		// would never copy it into the MetaParameter.
		this.dialog.parameterGrid.endEdit();
	}
}
