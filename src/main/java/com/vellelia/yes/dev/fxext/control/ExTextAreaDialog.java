/*
 * Resizable dialog that edits text in a wrapping code area sized to the dialog, with OK and Cancel
 * buttons. The OK button runs a TextAreaDialogOkHandler that receives this dialog. isOK reports
 * the flag, which starts false and is package-visible.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.dev.prop.editor.textbutton.AbstractDialog;
import com.vellelia.yes.editor.richtext.CodeArea;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

public class ExTextAreaDialog extends AbstractDialog {

	private CodeArea textArea = null;
	
	boolean isOK =false;

	public ExTextAreaDialog(String header) {
		super(header);
		initDialog();
	}

	private void initDialog() {
		textArea = new CodeArea();
		textArea.setWrapText(true);
		textArea.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// Binding the preferred size to the dialog's size makes the code area grow and shrink with
		// the window.
		textArea.prefHeightProperty().bind(this.heightProperty());
		textArea.prefWidthProperty().bind(this.widthProperty());
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button btnOk = (Button) getDialogPane().lookupButton(ButtonType.OK);
		btnOk.setOnAction(new TextAreaDialogOkHandler(this));
		getDialogPane().setContent(textArea);
		setResizable(true);
		setWidth(800);
		setHeight(500);
	}

	@Override
	public void setText(String value) {
		// Inserts the text at position 0 without clearing, so any earlier text stays after it.
		textArea.insertText(0, value);
	}

	@Override
	public String getText() {
		return textArea.getText();
	}

	@Override
	public boolean isOK() {
		return isOK;
	}
}
