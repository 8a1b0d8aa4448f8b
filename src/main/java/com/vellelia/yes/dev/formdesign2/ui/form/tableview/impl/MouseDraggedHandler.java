/*
 * Hands each mouse-drag event, with no extra data, to whichever design state the table view
 * currently holds, then consumes the event so it stops propagating.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private impl_TableView2 tableView;

	MouseDraggedHandler(impl_TableView2 tableView) {
		this.tableView = tableView;
	}

	public final void handle(MouseEvent event) {
		this.tableView.currentState.mouseDragged(event, (Object) null);
		event.consume();
	}
}
