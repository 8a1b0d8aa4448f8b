/*
 * Shows a small dialog asking for a project key and caption, with the OK and Cancel buttons
 * relabelled from the string table and OK disabled at first. Listeners on both text fields are
 * attached in eventHandler, and callers read the entered text through getKey and getCaption after
 * the dialog closes.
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

public class NewProjectDialog extends Dialog<ButtonType> {

	ExTextField keyText = new ExTextField(true);
	TextField captionText = new TextField();

	public NewProjectDialog() {
		initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "NewProjectWizardTitle"));

		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);

		gridPane.add(new Label(StringTable.getString("General", "Key")), 0, 0);
		gridPane.add(this.keyText, 1, 0);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);
		gridPane.add(new Label(StringTable.getString("General", "Caption")), 0, 1);
		gridPane.add(this.captionText, 1, 1);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		String strConfirm = StringTable.getString("General", "Confirm");
		String strCancel = StringTable.getString("General", "Cancel");
		Button btn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		// The default button texts are replaced with localized Confirm and Cancel strings from the
		// General table.
		btn.setText(strConfirm);
		btn = (Button) this.getDialogPane().lookupButton(ButtonType.CANCEL);
		btn.setText(strCancel);
		// OK starts disabled, so the dialog cannot be confirmed until one of the text listeners
		// re-enables it.
		this.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);

		this.getDialogPane().setContent(gridPane);
		this.getDialogPane().setPrefWidth(400);

		this.setResizable(false);

		this.eventHandler();
	}

	private void eventHandler() {

		// Each field gets its own listener, so edits to either the key or the caption are
		// observed.
		this.keyText.textProperty().addListener(new ProjectCaptionOkListener(this));

		this.captionText.textProperty().addListener(new ProjectKeyCaptionOkListener(this));

	}

	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

}
