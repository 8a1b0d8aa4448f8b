/*
 * Overlays a small square button on the right end of a text field that fills the region, as in a
 * search box; callers get the button and the typed text.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class ExSearchTextField extends Region{
	private TextField textField;
	private Button button = null;
	public ExSearchTextField() {
		textField = new TextField();
		button = new Button("");
		this.getChildren().add(textField);
		this.getChildren().add(button); 
	}
	
	public Button getButton(){
		return this.button;
	}
	
	public String getText(){
		return textField.getText();
	}
	
	/**
	 * The field's right padding equals the region height, keeping typed text clear of the button.
	 * The button side is the height minus the left and right insets minus 4. With height 30 and no
	 * insets it is 26, placed at x width-28, y 2.
	 */
	@Override
	protected void layoutChildren() {
		double x = 0;
		double y = 0;
		double width = this.getWidth();
		double height = this.getHeight();
		double paddingLeft = 0;
		double xPos = 0;
		Insets insets = this.getInsets();
		double buttonHeight = height - insets.getLeft() - insets.getRight() - 4;
		textField.setPadding(new Insets(0.0, height, 0.0,paddingLeft));
		textField.resize(width, height);
		button.resizeRelocate(width - buttonHeight - 2, 2, buttonHeight, buttonHeight);
	}
}
