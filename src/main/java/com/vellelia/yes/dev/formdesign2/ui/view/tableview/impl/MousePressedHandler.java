/*
 * Press handler that first moves focus to the table view, then routes the press to its current
 * design state with null data and consumes the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {

	private impl_TableView tableView;
	MousePressedHandler(impl_TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.tableView.requestFocus();
		
		this.tableView.currentState.mousePressed(event, null);
		event.consume();
	}
}
