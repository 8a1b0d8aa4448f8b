/*
 * A TextField skin that adds a small clear button which empties the field when clicked. Listeners
 * on the editable, text and focused properties show the button only when the field is editable and
 * non-empty. The text and focus listeners also require focus. Listeners on width, height and scene
 * keep its size and horizontal offset in step with the field.
 */
package com.vellelia.yes.fxapp.form.control.skin;

import javafx.scene.control.skin.TextFieldSkin;

import javafx.beans.InvalidationListener;
import javafx.scene.Cursor;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class ClearableTextFieldSkin extends TextFieldSkin {
	
	private Region crossButton;

	public ClearableTextFieldSkin(TextField control) {
		super(control);
		this.initGraphics();
		this.registerListeners();
	}

	private void initGraphics() {
		this.crossButton = new Region();
		this.crossButton.getStyleClass().add("textfield-clear-button");
		this.crossButton.setFocusTraversable(false);
		// Hidden at first, and shown only by the property listeners below once their conditions
		// hold.
		this.crossButton.setVisible(false);
		this.getChildren().addAll(crossButton);
	}
	
	/**
	 * The editable listener checks only editable and non-empty text, not focus, unlike the text
	 * and focus listeners.
	 */
	private void registerListeners() {
		// Setting the text to "" fires the text listener, which then hides the button again.
		this.crossButton.setOnMouseClicked(event -> ((TextField)this.getSkinnable()).setText(""));
		this.crossButton.setCursor(Cursor.HAND);
		
		((TextField)this.getSkinnable()).editableProperty().addListener((InvalidationListener)observable -> this.crossButton.setVisible((((TextField)this.getSkinnable()).isEditable() && !((TextField)this.getSkinnable()).getText().isEmpty())));
		((TextField)this.getSkinnable()).textProperty().addListener((InvalidationListener)observable -> this.crossButton.setVisible((((TextField)this.getSkinnable()).isEditable() && ((TextField)this.getSkinnable()).isFocused() && !((TextField)this.getSkinnable()).getText().isEmpty())));
		((TextField)this.getSkinnable()).focusedProperty().addListener((InvalidationListener)observable -> this.crossButton.setVisible((((TextField)this.getSkinnable()).isEditable() && ((TextField)this.getSkinnable()).isFocused() && !((TextField)this.getSkinnable()).getText().isEmpty())));
		
		((TextField)this.getSkinnable()).widthProperty().addListener((InvalidationListener)observable -> {
			double realWidth = this.getRealWidth();
			// The offset scales with height: for a real width of 200 and a height of 30, the
			// result is 200*0.5 - 30*0.4 = 88.
			this.crossButton.setTranslateX(realWidth * 0.5 - ((TextField)this.getSkinnable()).getHeight() * 0.4);
		});
		
		((TextField)this.getSkinnable()).heightProperty().addListener((InvalidationListener)observable -> {
			// The button is capped at half the field height, so a height of 30 gives at most 15 by
			// 15.
			this.crossButton.setMaxSize(((TextField)this.getSkinnable()).getHeight() * 0.5, ((TextField)this.getSkinnable()).getHeight() * 0.5);
			double realWidth = this.getRealWidth();
			this.crossButton.setTranslateX(realWidth * 0.5 - ((TextField)this.getSkinnable()).getHeight() * 0.4);
		});
		
		((TextField)this.getSkinnable()).sceneProperty().addListener((InvalidationListener)observable -> {
			double realWidth = this.getRealWidth();
			this.crossButton.setTranslateX(realWidth * 0.5 - ((TextField)this.getSkinnable()).getHeight() * 0.4);
		});
	}
	
	/**
	 * Returns the field width minus its left and right padding. For example, a width of 200 with
	 * paddings of 7 and 7 gives 186.
	 */
	public double getRealWidth() {
		double left = ((TextField)this.getSkinnable()).getPadding().getLeft();
		double right = ((TextField)this.getSkinnable()).getPadding().getRight();
		double realWidth = ((TextField)this.getSkinnable()).getWidth() - left - right;
		return realWidth;
	}
	
}
