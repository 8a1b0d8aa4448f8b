/*
 * Builds a fixed-size dialog holding a label, an editable path field and an open button whose
 * action goes to a WorkspaceBrowseHandler given this dialog. OK starts disabled, and a listener on
 * the field turns it on whenever the text is non-empty. Callers read the result through getPath.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

/**
 * Dialog asking for a workspace folder path, typed in or chosen with the open button.
 */
public class NewWorkspaceDialog extends Dialog<ButtonType> {
	
	TextField pathText = new TextField();
	
	public NewWorkspaceDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "NewWorkspaceWizardTitle"));
		
		HBox box = new HBox();
		box.setSpacing(8);
		box.setPadding(new Insets(20, 10, 20, 10));
		Label label = new Label(StringTable.getString("General", "WorkspacePath") + " :");
		Button open = new Button("open");
		
		// The path field absorbs the extra width of the 600-wide pane.
		HBox.setHgrow(pathText, Priority.ALWAYS);
		
		box.setAlignment(Pos.CENTER);
		box.getChildren().addAll(label, pathText, open);
		
		//默认行为
		open.setOnAction(new WorkspaceBrowseHandler(this));
		
		// The button types must be added before lookupButton is called, because until then it
		// finds no OK button to disable.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		
		//默认确定按钮不可用
		this.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		pathText.textProperty().addListener((obs, oldValue, newValue) ->
				this.getDialogPane().lookupButton(ButtonType.OK).setDisable(newValue == null || newValue.isEmpty()));
		this.getDialogPane().setContent(box);
		this.getDialogPane().setPrefWidth(600);
		//对话框大小不可改变
		this.setResizable(false);
	}
	
	/**
	 * Returns the field text as it stands, with no trimming, so it can be empty or
	 * whitespace-only.
	 */
	public String getPath() {
		return this.pathText.getText();
	}
}
