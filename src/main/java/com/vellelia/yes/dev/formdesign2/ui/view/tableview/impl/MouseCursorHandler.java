/*
 * Mouse handler that passes each event to the table view's handleCursor without consuming it, so
 * later handlers still receive it.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseCursorHandler implements EventHandler<MouseEvent> {

	private impl_TableView tableView;
	MouseCursorHandler(impl_TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.tableView.handleCursor(event);
		
	}
}
