/*
 * Forwards each drag to the design state the table view currently holds, passing no data, then
 * consumes the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {

	private impl_TableView tableView;
	MouseDraggedHandler(impl_TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.tableView.currentState.mouseDragged(event, null);
		event.consume();
		
	}
}
