/*
 * Search field made of a wrapped text editor and a "..." button placed in one row. The wrapper
 * adds the required flag and error text to the editor.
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
	
	public CxSearchBox(){		
		editor = new TextField();
		wrap = new ControlWrap(editor);
		
		button = new Button("...");
		
		this.getChildren().addAll(wrap, button);
	}
	
	/**
	 * The button always keeps 30 pixels on the right: with w = 200 the wrap spans 0 to 170 and the
	 * button spans 170 to 200.
	 */
	protected void layoutChildren(){		
		double w = getWidth();
		double h = getHeight();
		wrap.resizeRelocate(0, 0, w - 30, h);
		button.resizeRelocate(w - 30, 0, 30, h);
	}
	
	public TextField getEditor(){
		return this.editor;
	}	
	
	public Button getButton(){
		return this.button;
	}	
	
	/**
	 * Disabling makes the editor read-only rather than disabled, so its text can still be focused
	 * and selected.
	 */
	public void setEnable(boolean flag){
		this.button.setDisable(!flag);
		this.editor.setEditable(flag);
	}
	
	public void setPromptText(String prompText){
		this.editor.setPromptText(prompText);
	}	
	
	/**
	 * Selects all the existing text so the next typing replaces it.
	 */
	public void requestFocus(){
		this.editor.requestFocus();
		this.editor.selectAll();
	}
	
	public void setRequiredFlag(boolean flag) {
		this.wrap.setRequiredFlag(flag);
	}

	public void setErrorText(boolean hasError, String errorText) {
		this.wrap.setErrorText(hasError,errorText);
	}
}
