/*
 * Forwards each mouse event it receives to the table view's handleCursor method and keeps no state
 * of its own.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CursorHandler implements EventHandler<MouseEvent> {
	private impl_TableView2 tableView;

	CursorHandler(impl_TableView2 tableView) {
		this.tableView = tableView;
	}

	public final void handle(MouseEvent event) {
		this.tableView.handleCursor(event);
	}
}
