/*
 * Shows a modal-free text area dialog for editing an SQL string and hands the edited text to a
 * subclass. Building the dialog also shows it. When OK is pressed, the area's text is passed to
 * the abstract eventHandler. Cancel just closes the dialog without calling it.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public abstract class BPMTextEditorDialog extends Dialog<ButtonType>{
	
	private String sql = "";
	private TextArea sqlArea = null;
	
	public BPMTextEditorDialog(Object owner, String title, String sql) {
		super();
		Window window = Utils.getWindow(owner);
		initOwner(window);
		
		setTitle(title);
		
		// The string must be stored before initDialog, because the text area is filled from this
		// field.
		this.sql = sql;
		
		initDialog();
	}

	private void initDialog(){
		sqlArea = new TextArea(sql);
		sqlArea.setPrefSize(300, 300);
		
		getDialogPane().setContent(sqlArea);
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button okButton = (Button)getDialogPane().lookupButton(ButtonType.OK);
		okButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				save();
			}
		});
		
		// show() does not block, so the constructor returns while the dialog is still open.
		// Results arrive only through eventHandler.
		show();
	}
	
	private void save(){
		sql = sqlArea.getText();
		
		eventHandler(sql);
	}
	
	public abstract void eventHandler(String sql);
}
