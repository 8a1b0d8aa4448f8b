/*
 * Plain-text variant of the text-button dialog, editing through a TextPane created on the first
 * getContentNode call.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import com.vellelia.yes.dev.prop.editor.util.TextPane;

import javafx.scene.layout.Region;

public class TextButtonTextDialog extends AbstractTextButtonDialog {
	private TextPane inputControl = null;
	
	public TextButtonTextDialog(String title) {
		super(title);
		// initDialog runs here rather than in the base constructor. Called from super, the pane it
		// creates would be discarded when the field initializer then sets inputControl to null.
		this.initDialog();
	}

	@Override
	protected Region getContentNode() {
		if(this.inputControl == null) {
			this.inputControl = new TextPane();
		}
		return this.inputControl;
	}

	@Override
	public String getText() {
		return this.inputControl.getText();
	}

	@Override
	public void setText(String text) {
		this.inputControl.setText(text);
	}
}
