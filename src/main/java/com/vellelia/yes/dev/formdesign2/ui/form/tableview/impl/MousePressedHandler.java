/*
 * Gives the table view keyboard focus, then passes the press, with no extra data, to its current
 * design state and consumes the event so parents never see it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {
	private impl_TableView2 tableView;

	MousePressedHandler(impl_TableView2 tableView) {
		this.tableView = tableView;
	}

	public final void handle(MouseEvent event) {
		MousePressedHandler handler = this;
		this.tableView.requestFocus();
		handler.tableView.currentState.mousePressed(event, (Object) null);
		event.consume();
	}
}
