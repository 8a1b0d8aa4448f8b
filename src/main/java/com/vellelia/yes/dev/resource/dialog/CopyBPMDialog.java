/*
 * Builds a two-row form asking for a key and a caption, with OK and Cancel buttons. OK starts
 * disabled. A listener on the key text is given this dialog, and getConfirm exposes the OK button
 * so that such a listener can toggle it. Callers read the entered values through getKey and
 * getCaption after the dialog closes.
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

public class CopyBPMDialog extends Dialog<ButtonType> {
	
	private ExTextField keyText;
	private TextField captionText;
	
	public CopyBPMDialog() {
		this.keyText = new ExTextField(true);
		this.captionText = new TextField();
		
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "CoptBPMTitle"));
		
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		
		grid.add(new Label(StringTable.getString("General","Key")), 0, 0);
		grid.add(keyText, 1, 0);
		GridPane.setHgrow(keyText, Priority.ALWAYS);
		
		grid.add(new Label(StringTable.getString("General","Caption")), 0, 1);
		grid.add(captionText, 1, 1);
		GridPane.setHgrow(captionText, Priority.ALWAYS);
		
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		// OK stays disabled until something re-enables it, so an untouched dialog can only be
		// cancelled.
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(grid);
		getDialogPane().setPrefWidth(400);
		
		this.setResizable(false);
		
		// Registered last, after the fields exist and OK is disabled, so the listener sees a fully
		// built dialog.
		this.eventHandler();
	}
	
	private void eventHandler() {
		this.keyText.textProperty().addListener(new CopyBpmKeyListener(this));
	}

	public String getKey() {
		return this.keyText.getText();
	}
	
	public String getCaption() {
		return this.captionText.getText();
	}
	
	/**
	 * The cast holds because the dialog pane creates a Button for each standard ButtonType.
	 * lookupButton finds OK because the constructor added it.
	 */
	public Button getConfirm() {
		return (Button)this.getDialogPane().lookupButton(ButtonType.OK);
	}
}
