/*
 * Dialog that asks for a key and a caption and offers OK and Cancel, with OK disabled at first.
 * Key edits go to BlockNameListener and close requests go to DialogResultHandler, and both receive
 * this dialog. Callers read the entered values through the getters.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

/**
 * 创建块对话框
 * 
 */
public class NewBlockDialog extends Dialog<ButtonType> {

	private ExTextField keyText;
	private TextField captionText;
	private GridPane gPane;
	
	public NewBlockDialog(IWorkspace workspace, FormEditor2 editor, FormUIAspect2 aspect, IDesignFormListener2 listener) {
		keyText = new ExTextField(true);
		captionText = new TextField();
		gPane = new GridPane();

		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("Form", "NewLayout"));

		gPane.setHgap(6);
		gPane.setVgap(10);
		gPane.setPadding(new Insets(10, 10, 20, 10));

		// 定义gpane的布局列宽
		ColumnConstraints cc0 = new ColumnConstraints(50, 50, 50);
		// The label column is fixed at 50 pixels (min, preferred and max), and the field column
		// prefers 300.
		ColumnConstraints cc1 = new ColumnConstraints(300);
		gPane.getColumnConstraints().addAll(cc0, cc1);
		
		// Rows start at index 1, leaving row 0 empty. Both fields grow horizontally to fill the
		// second column.
		gPane.add(new Label(StringTable.getString("General", "Key")), 0, 1);
		gPane.add(keyText, 1, 1);
		GridPane.setHgrow(keyText, Priority.ALWAYS);

		gPane.add(new Label(StringTable.getString("General", "Caption")), 0, 2);
		gPane.add(captionText, 1, 2);
		GridPane.setHgrow(captionText, Priority.ALWAYS);
		// Every change to the key text is passed to BlockNameListener.
		keyText.textProperty().addListener(new BlockNameListener(this));

		// OK starts disabled, so the dialog cannot be confirmed until something enables it.
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);

		getDialogPane().setContent(gPane);
		
		getDialogPane().autosize();
		setResizable(true);

		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		// Close requests go through DialogResultHandler, which also gets this dialog.
		setOnCloseRequest(new DialogResultHandler(this));
	}
	
	public String getKey() {
		return keyText.getText();
	}
	
	public String getCaption() {
		return captionText.getText();
	}
	
	/**
	 * Looks up the same OK button that the constructor disables.
	 */
	public Button getConfirmBtn() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}
}
