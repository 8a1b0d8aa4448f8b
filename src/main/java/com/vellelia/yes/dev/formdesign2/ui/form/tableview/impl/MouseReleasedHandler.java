/*
 * Passes each mouse-release event to the table view's current design state with no extra data,
 * then consumes it so it goes no further.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	private impl_TableView2 tableView;

	MouseReleasedHandler(impl_TableView2 tableView) {
		this.tableView = tableView;
	}

	public final void handle(MouseEvent event) {
		this.tableView.currentState.mouseReleased(event, (Object) null);
		event.consume();
	}
}
