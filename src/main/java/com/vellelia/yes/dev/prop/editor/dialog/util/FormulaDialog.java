/*
 * Shows a resizable OK/Cancel dialog for editing the text of a MetaBaseScript in a
 * FormulaInputPane and passes the edited script to a subclass. Creating it builds the content,
 * loads the script text and shows the dialog at once. The OK button runs a
 * FormulaDialogSaveHandler built with this dialog, and save writes the pane's text back into the
 * script before calling eventHandler.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.FormulaInputPane;
import javafx.scene.layout.VBox;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public abstract class FormulaDialog extends Dialog<ButtonType>{
	
	private MetaBaseScript	script	= null;
	
	private ILiteForm form = null;
	
	private FormulaInputPane textPane = null;
	

	public FormulaDialog(Object owner, ILiteForm form, String title, Object script) {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(title);
		this.form = form;
		// The argument must be a MetaBaseScript or this cast throws; the caller's object is kept,
		// so save changes it in place.
		this.script = (MetaBaseScript) script;
		setResizable(true);
		
		this.initDialog();
	}
	
	private void initDialog() {
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button) getDialogPane().lookupButton(ButtonType.OK))
				.setOnAction(new FormulaDialogSaveHandler(FormulaDialog.this));
		VBox box = new VBox();
		
		textPane = new FormulaInputPane(this.form, false, true, false);
		textPane.setPrefSize(800, 600);
		// Binding the preferred size to the dialog's size makes the pane follow resizing.
		textPane.prefHeightProperty().bind(this.heightProperty());
		textPane.prefWidthProperty().bind(this.widthProperty());
		box.getChildren().add(textPane);
		VBox.setVgrow(textPane, Priority.ALWAYS);
		this.setWidth(800);
		this.setHeight(600);

		getDialogPane().setContent(box);
		
		//初始化数据
		this.updateDialog();
		
		// show does not block, so the constructor returns while the dialog is still open.
		this.show();
	}

	private void updateDialog() {
		textPane.setContentText(this.script.getContent());
	}
	
	final void save() {
		script.setContent(textPane.getContentText());
		eventHandler(script);
	}
	
	
	public abstract void eventHandler(MetaBaseScript script);
	
}
