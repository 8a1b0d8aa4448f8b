/*
 * Forwards the text field's contents, read when the action fires, to the tool pane's
 * hotDeployConfigs without trimming or checking them.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;

final class HotDeployHandler implements EventHandler<ActionEvent> {
	
	private MainToolPane pane;
	private TextField textField;

	HotDeployHandler(MainToolPane pane, TextField textField) {
		this.pane = pane;
		this.textField = textField;
	}

	@Override
	public final void handle(ActionEvent e) {
		this.pane.hotDeployConfigs(this.textField.getText());
	}
}
