/*
 * Collects a key and a caption for a new business diagram in a two-row grid above OK and Cancel.
 * OK is disabled at first. The listener on the key text receives this dialog and can reach the
 * button through getConfirm. The dialog has a fixed size and a preferred width of 400.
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

public class NewBusinessDiagramDialog extends Dialog<ButtonType> {
	
	private ExTextField keyText;
	private TextField captionText;
	
	public NewBusinessDiagramDialog() {
		this.keyText = new ExTextField(true);
		this.captionText = new TextField();
		
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "NewFlatCanvasWizardTitle"));
		
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		
		grid.add(new Label(StringTable.getString("General","Key")), 0, 0);
		grid.add(this.keyText, 1, 0);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);
		
		grid.add(new Label(StringTable.getString("General","Caption")), 0, 1);
		grid.add(this.captionText, 1, 1);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);
		
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(grid);
		getDialogPane().setPrefWidth(400);
		
		this.setResizable(false);
		
		this.eventHandler();
	}
	
	private void eventHandler() {
		// The only listener watches the key, so edits to the caption alone never change OK's
		// state.
		this.keyText.textProperty().addListener(new BusinessDiagramNameListener(this));
	}
	
	public String getKey() {
		return this.keyText.getText();
	}
	
	public String getCaption() {
		return this.captionText.getText();
	}
	
	/**
	 * Returns the same button that was disabled in the constructor.
	 */
	public Button getConfirm() {
		return (Button)this.getDialogPane().lookupButton(ButtonType.OK);
	}
}
