/*
 * Lays out a text field with a browse button, taking its preferred height from the button and its
 * preferred width from the field.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

public class impl_FileChooser extends Pane
{
	private TextField textField = null;
	private Button browseButton = null;
	public impl_FileChooser()
	{
		textField = new TextField("/usr/file");
		browseButton = new Button("...");
		getChildren().add(textField);
		getChildren().add(browseButton);
	}
	public void setText(String text)
	{
		textField.setText(text);
	}
	
	@Override
	protected double computePrefHeight(double width)
	{
		return browseButton.prefHeight(width); 
	}
	
	@Override
	protected double computePrefWidth(double height)
	{
		return textField.prefWidth(height);
	}
	
	@Override
	protected void layoutChildren()
	{
		double w = this.getWidth();
		double h = this.getHeight();
		// The field fills the pane, and the square button, h wide, sits over its right end; at 200
		// by 24 the button is at x 176.
		textField.resizeRelocate(0, 0, w, h);
		browseButton.resizeRelocate(w - h, 0, h, h);
	}
}
