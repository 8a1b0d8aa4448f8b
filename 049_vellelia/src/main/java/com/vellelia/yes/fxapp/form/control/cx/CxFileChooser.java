/*
 * Combines an editable path field with a 30-pixel "..." button in one row. The button's action
 * handler receives this chooser; the editor, title and type fields are package-private, so classes
 * in this package can read them. type starts as OPEN.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

public class CxFileChooser extends HBox {

	public static final int OPEN = 0;

	public static final int SAVE = 1;
	
	FakeFocusTextEditor editor = null;

	private Button button = null;

	String title = "";

	int type = OPEN;

	public CxFileChooser() {
		editor = new FakeFocusTextEditor(this);
		button = new Button("...");

		button.setOnAction(new FileChooserActionHandler(this));

		getChildren().addAll(new Node[]{editor, button});
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilePath() {
		return editor.getText();
	}

	public void setFilePath(String filePath) {
		editor.setText(filePath);
	}

	/**
	 * The button keeps a fixed 30-pixel strip at the right edge and the editor takes the rest. At
	 * width 200, the editor spans 0 to 170 and the button spans 170 to 200.
	 */
	@Override
	protected void layoutChildren() {
		double width = getWidth();
		double height = getHeight();
		editor.resizeRelocate(0, 0, width - 30, height);
		button.resizeRelocate(width - 30, 0, 30, height);
	}

	public TextField getEditor() {
		return this.editor;
	}

	public Button getButton() {
		return this.button;
	}

	/**
	 * When disabled, the editor stays focusable but read-only, while the button is fully disabled.
	 */
	public void setEnable(boolean enable) {
		this.button.setDisable(!enable);
		this.editor.setEditable(enable);
	}
	
	public void setPromptText(String text) {
		this.editor.setPromptText(text);
	}
	
	/**
	 * Focus goes to the editor, and its whole text is selected so the next keystroke replaces it.
	 */
	@Override
	public void requestFocus() {
		editor.requestFocus();
		editor.selectAll();
	}
}
