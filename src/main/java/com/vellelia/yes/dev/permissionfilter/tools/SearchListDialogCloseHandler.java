package com.vellelia.yes.dev.permissionfilter.tools;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

/**
 * Ends the open cell edit when the dialog closes; a close other than OK resets the list, since
 * only saveData (after OK) clears it otherwise.
 */
final class SearchListDialogCloseHandler implements EventHandler<DialogEvent> {

	private SearchListDialog dialog;

	SearchListDialogCloseHandler(SearchListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(DialogEvent event) {
		// OK ends any open cell edit and keeps the list; every other result, including none,
		// clears it.
		if (this.dialog.getResult() == ButtonType.OK) {
			this.dialog.gridList.endEdit();
		} else {
			this.dialog.clear();
		}
	}
}
