/*
 * Collects a key and a caption for a new fold through a two-row form titled from the string table.
 * OK starts disabled, and a listener constructed with the dialog watches only the key text.
 * getConfirm exposes the OK button, while getKey and getCaption return the fields' current text.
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

public class NewFoldDialog extends Dialog<ButtonType> {

	private ExTextField keyText = new ExTextField(true);
	private TextField captionText = new TextField();

	public NewFoldDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "NewFoldWizardTitle"));

		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);

		gridPane.add(new Label(StringTable.getString("General", "FoldKey")), 0, 0);
		gridPane.add(this.keyText, 1, 0);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);

		gridPane.add(new Label(StringTable.getString("General", "FoldCaption")), 0, 1);
		gridPane.add(this.captionText, 1, 1);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(gridPane);
		// A preferred width of 400 with resizing turned off keeps the form at a fixed size.
		getDialogPane().setPrefWidth(400);
		setResizable(false);

		eventHandler();
	}

	private void eventHandler() {
		// Only key edits are observed; caption changes fire no listener.
		this.keyText.textProperty().addListener(new FoldNameListener(this));
		
	}

	/**
	 * The key and the caption can both be read back from this dialog.
	 */
	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

	public Button getConfirm() {
		// The button is looked up through the dialog pane on each call rather than kept in a
		// field; it is the OK button added in the constructor.
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}


}
