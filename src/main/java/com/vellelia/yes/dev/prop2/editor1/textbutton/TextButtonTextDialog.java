/*
 * Plain text dialog whose content is a single TextPane; getText and setText read and write it
 * directly.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

import com.vellelia.yes.dev.prop2.editor1.util.TextPane;

import javafx.scene.layout.Region;

public class TextButtonTextDialog extends AbstractTextButtonDialog {

	private TextPane inputControl = null;

	public TextButtonTextDialog(String title) {
		super(title);
		initDialog();
	}

	/**
	 * Created on the first call and reused after, so repeated calls return the same pane.
	 */
	@Override
	protected Region getContentNode() {
		if (inputControl == null) {
			inputControl = new TextPane();
		}
		return inputControl;
	}

	@Override
	public String getText() {
		return inputControl.getText();
	}

	@Override
	public void setText(String text) {
		inputControl.setText(text);
	}
}
