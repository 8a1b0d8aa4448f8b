/*
 * Pairs a text field with a square "..." button on its right; the preferred size comes from the
 * text field alone, and setText fills the field.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

/**
 *  按钮组合
 *
 */
public class impl_TextButton extends Pane {
	private TextField textField = null;
	private Button button = null;
	
	
	public impl_TextButton() {
		textField = new  TextField();
		button = new Button("...");
		getChildren().add(textField);
		getChildren().add(button);
	}
	
	public void setText(String text) {
		textField.setText(text);
	}
	
	@Override
	protected double computePrefHeight(double width) {
		
		return textField.prefHeight(width);
	}
	
	@Override
	protected double computePrefWidth(double height) {
		return textField.prefWidth(height);
	}

	/**
	 * The button takes a square the full height of the pane at the right edge, and the field takes
	 * the rest: at 200 by 30, the field is 170 wide and the button is 30 by 30 at x = 170.
	 */
	@Override
	protected void layoutChildren() {
		double x = 0;
		double y = 0;
		double W = getWidth();
		double H = getHeight();
		
		//调整textField的位置
		textField.resizeRelocate(x, y, W - H, H);
		//调整Button的位置
		// 按钮是正方形
		button.resizeRelocate(W - H, 0, H, H);	
	}

}
