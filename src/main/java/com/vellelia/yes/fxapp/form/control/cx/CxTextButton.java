/*
 * A text editor inside a ControlWrap with a fixed 30-pixel "..." button on its right. The max
 * length, invalid characters, case type and trim settings are passed down to the editor, and the
 * first three are also kept here for the getters.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

public class CxTextButton extends HBox {
	private ControlWrap wrap = null;
	private CxTextEditor editor = null;
	private Button button = null;
	private int maxLength = -1;
	private String invalidChars = "";
	private Integer caseType = 0;

	public CxTextButton() {
		editor = new CxTextEditor();
		wrap = new ControlWrap(editor);
		button = new Button("...");
		this.getChildren().addAll(wrap, button);
	}
	
	@Override
	protected void layoutChildren() {
		double w = this.getWidth();
		double h = this.getHeight();
		// The editor takes everything except the button's 30 pixels: at w = 200 it spans 0 to 170
		// and the button 170 to 200.
		wrap.resizeRelocate(0, 0, w-30, h);
		button.resizeRelocate(w-30, 0, 30, h);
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
		return this.caseType;
	}
	
	public void setCaseType(Integer caseType) {
		this.caseType = caseType;
		editor.setCaseType(caseType);
	}

	public TextField getEditor() {
		return editor;
	}
	
	public Button getButton() {
		return this.button;
	}

	/**
	 * The editor is made read-only rather than disabled, while the button is disabled so it cannot
	 * be pressed.
	 */
	public void setEnable(boolean enable) {
		this.button.setDisable(!enable); 
		this.editor.setEditable(enable);
	}
	
	public void setPromptText(String ptext) {
		editor.setPromptText(ptext);
	}

	@Override
	public void requestFocus() {
		editor.requestFocus();
		editor.selectAll();
	}
	
	public void setErrorText(boolean show, String text) {
		wrap.setErrorText(show, text);
	}
	
	public void setRequiredFlag(boolean required) {
		wrap.setRequiredFlag(required);
	}
	
	public void setTrim(boolean trim) {
		this.editor.setTrim(trim);
	}
}
