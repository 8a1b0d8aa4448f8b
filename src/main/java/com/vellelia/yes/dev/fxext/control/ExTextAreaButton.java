/*
 * Lays out a wrapping text area beside a narrow "..." button. The parent wires the button action,
 * key-release and focus listeners, and editability through the methods below, which pass them on
 * to the inner controls.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Region;

public class ExTextAreaButton extends Region {

	private TextArea textArea;

	private Button button = null;

	public ExTextAreaButton() {
		super();
		textArea =  new TextArea();
		textArea.setWrapText(true);
		button = new Button("...");
		// The button takes no part in focus traversal, so Tab moves past it.
		button.setFocusTraversable(false);
		getChildren().add(textArea);
		getChildren().add(button);
	}

	 public void setText(String value) {
	 	textArea.setText(value);
	 }

	public String getText() {
		return textArea.getText();
	}

	@Override
	protected void layoutChildren() {
		double bw = getWidth(), bh = getHeight();
		Insets ins = getInsets();
		// buttonWidth is the height minus the horizontal insets. It is used as the button height,
		// while the button width is capped at 20. For example, with a width of 200, a height of 60
		// and no insets, the text area is 178 wide, and the button is 20 by 60 at x = 178, y = 1.
		double buttonWidth = bh - ins.getLeft() - ins.getRight();
		textArea.setPadding(new Insets(0, 0, 0, 0));
		double buttonSize = buttonWidth;
		if (buttonWidth > 20) {
			buttonSize = 20;
		}
		textArea.resize(bw - buttonSize - 2, bh);
		button.resizeRelocate(bw - buttonSize - 2, 1, buttonSize, buttonWidth);
	}

	 @Override
	 protected double computePrefHeight(double width) {
	 Insets insets = getInsets();
	 // The preferred height is the button's preferred height plus the left and right insets.
	 return button.prefHeight(width) + insets.getLeft() + insets.getRight();
	 }

	public void setButtonAction(EventHandler<ActionEvent> value) {
		button.setOnAction(value);
	}

	public void setTextFieldOnKeyReleased(EventHandler<KeyEvent> value) {
		textArea.setOnKeyReleased(value);
	}

	public void setLostFocusAction(ChangeListener<Boolean> value) {
		// Each call adds another listener and keeps the earlier ones.
		textArea.focusedProperty().addListener(value);
	}

	/**
	 * Returns the inner TextArea.
	 */
	public TextArea getTextField() {
		return textArea;
	}

	@Override
	public void requestFocus() {
		textArea.requestFocus();
	}

	public void setTextEditable(boolean value) {
		textArea.setEditable(value);
	}
}
