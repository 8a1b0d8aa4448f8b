/*
 * A dialog for entering a folder key and caption, with OK and Cancel. OK stays disabled while the
 * key field is empty, and getKey returns the key text.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.Utils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

/*
 * 新建一个文件夹的功能
 */
public class NewFoldDialog extends Dialog<ButtonType> {
	
	private TextField keyText = new TextField();
	private TextField captionText = new TextField();
	
	public NewFoldDialog() {
		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(StringTable.getString("General", "NewFoldWizardTitle"));
		
		GridPane content = new GridPane();
		content.setHgap(10);
		content.setVgap(10);
		
		// Labels go in column 0 and text fields in column 1, with the key in row 0 and the caption
		// in row 1; Hgrow lets the fields take any extra width.
		content.add(new Label(StringTable.getString("General", "FoldKey")), 0, 0);
		content.add(keyText, 1, 0);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);
		
		content.add(new Label(StringTable.getString("General", "FoldCaption")), 0, 1);
		content.add(captionText, 1, 1);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);
		
		// The button types must be added first, because lookupButton finds no node for a type not
		// yet on the pane. OK starts disabled since the key field starts empty.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		this.getDialogPane().setContent(content);
		this.getDialogPane().setPrefWidth(400);
		this.setResizable(false);
		
		eventHandler();
	}
	
	private void eventHandler(){
		keyText.textProperty().addListener(new ChangeListener<String>(){
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Any non-empty text enables OK, including text of only spaces; clearing the field
				// disables it again.
				if(newValue != null && !newValue.isEmpty()){
					NewFoldDialog.this.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
				}else{
					NewFoldDialog.this.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
				}
			}
		});
	}
	
	public String getKey(){
		return keyText.getText();
	}
	
	/**
	 * Returns the OK button node, looked up again on each call.
	 */
	public Button getConfirm() {
		return (Button)getDialogPane().lookupButton(ButtonType.OK);
	}
}
