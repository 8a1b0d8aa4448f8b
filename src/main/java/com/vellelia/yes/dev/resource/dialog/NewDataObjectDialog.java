/*
 * Collects a key and a caption for a new data object in a two-row form whose OK button starts
 * disabled. Only changes to the key text are watched, through a listener that is given the whole
 * dialog. getConfirm hands out the OK button so that code can change its state, and the getters
 * return the fields' current text.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class NewDataObjectDialog extends Dialog<ButtonType> {

	protected ExTextField keyText = new ExTextField(true);
	protected TextField captionText = new TextField();

	public NewDataObjectDialog(String title) {

		initOwner(Utils.getWindow(null));
		setTitle(title);

		// Key input is limited through setMaxLength(20); the caption field has no limit set here.
		keyText.setMaxLength(20);

		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);

		gridPane.add(new Label(StringTable.getString("General", "Key")), 0, 0);
		gridPane.add(this.keyText, 1, 0);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);

		gridPane.add(new Label(StringTable.getString("General", "Caption")), 0, 1);
		gridPane.add(this.captionText, 1, 1);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(gridPane);
		// A fixed preferred width of 400, together with resizing turned off, keeps the form at one
		// size.
		getDialogPane().setPrefWidth(400);
		setResizable(false);

		eventHandler();
	}

	private void eventHandler() {
		this.keyText.textProperty().addListener(new DataObjectNameListener(this));
	}

	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

	public Button getConfirm() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}
}
