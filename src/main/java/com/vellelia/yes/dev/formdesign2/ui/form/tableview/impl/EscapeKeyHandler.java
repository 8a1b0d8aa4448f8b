/*
 * Watches key events for the table view and calls its resetMouseState only when Escape is pressed;
 * other keys are neither handled nor consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class EscapeKeyHandler implements EventHandler<KeyEvent> {
	private impl_TableView2 tableView;

	EscapeKeyHandler(impl_TableView2 tableView) {
		this.tableView = tableView;
	}

	public final void handle(KeyEvent event) {
		EscapeKeyHandler handler = this;
		if (event.getCode() == KeyCode.ESCAPE) {
			handler.tableView.resetMouseState();
		}

	}
}
