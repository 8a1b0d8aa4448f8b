/*
 * Shows a modeless dialog with a fixed title and a single Close button. show(msg) writes the
 * message into the content text before showing, so one instance can present different messages.
 */
package com.vellelia.yes.launcher.pane;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class MessageDialog extends Dialog<ButtonType> {
	public MessageDialog(String title) {
		setTitle(title);
		getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12;");
		
	}

	public void show(String msg) {
		getDialogPane().setContentText(msg);
		super.show();
	}
}
