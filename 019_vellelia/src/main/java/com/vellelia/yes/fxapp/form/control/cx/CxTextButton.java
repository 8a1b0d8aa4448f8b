/*
 * Text field with a "..." button, laid out like the search box but built on CxTextEditor. The
 * length limit, forbidden characters, case and trimming settings are forwarded to that editor,
 * which applies them on typing and pasting. Setters keep a copy of each setting here for the
 * getters and push it to the editor at once. The wrap around the editor shows the required and
 * error marks.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

public class CxTextButton extends HBox {
	private ControlWrap wrap = null;
	private CxTextEditor editor = null;
	private Button button = null;
	/**
	 * -1 means no length limit, matching the editor's default; the editor only checks the limit
	 * when it is 0 or more.
	 */
	private int maxLength = -1;
	private String invalidChars = "";
	private Integer caseType = 0;

	public CxTextButton() {
		editor = new CxTextEditor();
		wrap = new ControlWrap(editor);
		button = new Button("...");
		getChildren().addAll(new Node[]{wrap, button});
	}

	protected void layoutChildren() {
		double width = this.getWidth();
		double height = this.getHeight();
		// Same fixed 30-pixel button strip on the right as the search box.
		wrap.resizeRelocate(0, 0, width - 30, height);
		button.resizeRelocate(width - 30, 0, 30, height);
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		editor.setMaxLength(maxLength);
	}

	public String getInvalidChars() {
		return invalidChars;
	}

	public void setInvalidChars(String invalidChars) {
		this.invalidChars = invalidChars;
		editor.setInvalidChars(invalidChars);
	}

	public Integer getCaseType() {
		return caseType;
	}

	public void setCaseType(Integer caseType) {
		this.caseType = caseType;
		editor.setCaseType(caseType);
	}

	public TextField getEditor() {
		return editor;
	}

	public Button getButton() {
		return button;
	}

	public void setEnable(boolean enabled) {
		button.setDisable(!enabled);
		// Disabling stops edits but leaves the editor focusable and its text selectable, while the
		// button itself is disabled.
		editor.setEditable(enabled);
	}

	public void setPromptText(String promptText) {
		editor.setPromptText(promptText);
	}

	@Override
	public void requestFocus() {
		editor.requestFocus();
		editor.selectAll();
	}

	public void setErrorText(boolean error, String errorMsg) {
		wrap.setErrorText(error, errorMsg);
	}

	public void setRequiredFlag(boolean flag) {
		wrap.setRequiredFlag(flag);
	}

	public void setTrim(boolean trim){
		editor.setTrim(trim);
	}
}
