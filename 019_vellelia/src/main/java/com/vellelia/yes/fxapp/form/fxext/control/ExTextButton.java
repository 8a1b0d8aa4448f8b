/*
 * Lays out a text field that fills the whole region and a square button placed over the field's
 * right end, two pixels in from the top and right edges. Text set or read here goes straight to
 * the field.
 */
package com.vellelia.yes.fxapp.form.fxext.control;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class ExTextButton extends Region{
	private TextField textField;
	private Button button = null;
	
	public ExTextButton(){
		getStyleClass().add("ex-text-button");
		
		textField = new TextField();	 
		button = new Button("");

		getChildren().add(textField);
		getChildren().add(button);
	}

	public TextField getTextField() {
		return textField;
	}

	public void setText(String value){
		textField.setText(value);
	}
	
	public String getText(){
		return textField.getText();
	}
	
	@Override
	protected void layoutChildren() {
		double x = 0;
		double y = 0;
		double width = getWidth();
		double height = getHeight();
		double paddingLeft = 0;
		double xPos = 0;
		
		Insets insets = getInsets();
		
		// The button's side is the height minus the left and right insets minus 4. With a height
		// of 30 and no insets, the button is 26 by 26 at x = width - 28, y = 2.
		double buttonHeight = height - insets.getLeft() - insets.getRight() - 4;  
		
		textField.setPadding(new Insets(0, 0, 0, paddingLeft));
		textField.resize(width, height);
		
		button.resizeRelocate(width - buttonHeight - 2, 2, buttonHeight, buttonHeight);
	}
}
