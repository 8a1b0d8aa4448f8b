/*
 * Lays out a text field with a small square button drawn over its right end. The parent gives
 * access to the button and the typed text.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class ExSearchTextField extends Region {

	private TextField textField;

	private Button button = null;

	public ExSearchTextField() {
		textField = new TextField();
		button = new Button("");
		getChildren().add(textField);
		getChildren().add(button);
	}

	public Button getButton() {
		return button;
	}

	public String getText() {
		return textField.getText();
	}

	@Override
	protected void layoutChildren() {
		double bw = getWidth(), bh = getHeight();
		Insets ins = getInsets();
		// The button side is the height minus the horizontal insets minus 4. For example, with a
		// height of 30 and no insets, the button is 26 by 26 at x = width - 28, y = 2.
		double buttonWidth = bh - ins.getLeft() - ins.getRight() - 4;
		// The right padding is as large as the height, so typed text stops before the button.
		textField.setPadding(new Insets(0, bh, 0, 0));
		textField.resize(bw, bh);
		button.resizeRelocate(bw - buttonWidth - 2, 2, buttonWidth, buttonWidth);
	}
}
