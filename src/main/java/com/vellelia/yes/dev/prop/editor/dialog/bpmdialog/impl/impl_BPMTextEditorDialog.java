/*
 * Base class for a dialog that edits one block of text in a text area. It opens as soon as it is
 * built, and when OK is pressed it passes the edited text to the subclass's eventHandler, through
 * the BPMTextEditorDialogSaveHandler that holds this dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextArea;

import org.controlsfx.tools.Utils;

public abstract class impl_BPMTextEditorDialog extends Dialog<ButtonType> {
	private String sql = "";
	private TextArea sqlArea = null;

	/**
	 * show() is reached from this constructor, before any subclass constructor body or field
	 * initializer has run.
	 */
	public impl_BPMTextEditorDialog(Object owner, String title, String sql) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.sql = sql;
		this.initDialog();
	}

	private void initDialog() {
		sqlArea = new TextArea(sql);
		sqlArea.setPrefSize(300, 300);
		this.getDialogPane().setContent(sqlArea);
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button okBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setOnAction(new BPMTextEditorDialogSaveHandler(this));
		this.show();
	}

	/**
	 * The text area's contents are kept in the field and then handed to the subclass. Whatever
	 * eventHandler does with the text is decided by the subclass.
	 */
	final void save() {
		sql = sqlArea.getText();
		eventHandler(sql);
	}

	public abstract void eventHandler(String text);
}
