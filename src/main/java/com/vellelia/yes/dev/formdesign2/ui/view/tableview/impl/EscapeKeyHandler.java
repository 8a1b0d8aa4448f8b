/*
 * Key handler that, on Escape only, tells the table view to reset its mouse state; other keys pass
 * through and the event is never consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class EscapeKeyHandler implements EventHandler<KeyEvent> {

	private impl_TableView tableView;
	EscapeKeyHandler(impl_TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public final void handle(KeyEvent event) {
		if (event.getCode() == KeyCode.ESCAPE) {
			this.tableView.resetMouseState();
		}
	}
}
