/*
 * Release handler that routes each mouse release to the table view's current design state with
 * null data, then consumes the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {

	private impl_TableView tableView;
	MouseReleasedHandler(impl_TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.tableView.currentState.mouseReleased(event, null);
		event.consume();
	}
}
