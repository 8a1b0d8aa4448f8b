/*
 * Search box made of a text field, framed by a ControlWrap, and a "..." button placed side by
 * side. The wrap carries the required and error marks for the editor. Enabling, prompt text and
 * focus act directly on the editor and the button.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

public class CxSearchBox extends HBox {
	private ControlWrap wrap = null;
	private TextField editor = null;
	private Button button = null;

	public CxSearchBox() {
		editor = new TextField();
		wrap = new ControlWrap(editor);
		button = new Button("...");
		getChildren().addAll(new Node[]{wrap, button});
	}

	protected void layoutChildren() {
		double width = this.getWidth();
		double height = this.getHeight();
		// The button always takes a 30-pixel strip on the right; for example, width 200 gives the
		// wrap x 0 to 170 and the button x 170 to 200.
		wrap.resizeRelocate(0, 0, width - 30, height);
		button.resizeRelocate(width - 30, 0, 30, height);
	}

	public TextField getEditor() {
		return editor;
	}

	public Button getButton() {
		return button;
	}

	public void setEnable(boolean enabled) {
		button.setDisable(!enabled);
		editor.setEditable(enabled);
	}

	public void setPromptText(String promptText) {
		editor.setPromptText(promptText);
	}

	@Override
	public void requestFocus() {
		// Focusing also selects all of the text, so typing replaces the current value.
		editor.requestFocus();
		editor.selectAll();
	}

	public void setRequiredFlag(boolean flag) {
		wrap.setRequiredFlag(flag);
	}

	public void setErrorText(boolean flag, String error) {
		wrap.setErrorText(flag, error);
	}
}
