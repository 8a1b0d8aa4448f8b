/*
 * Wraps a SplitMenuButton whose text follows the caption and whose text and background colours can
 * be set from colour strings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.paint.Color;

public class DesignSplitButtonItem extends BaseLayoutControl<SplitMenuButton> {
	
	public DesignSplitButtonItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected SplitMenuButton createNode() {
		SplitMenuButton node = new SplitMenuButton();
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}
	
	@Override
	public void setCaption(String value) {
		super.setCaption(value);
		// After the base class handles the caption, the same text is also shown on the button.
		inner.setText(value);
	}
	
	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// Passes -1, the JavaFX "no constraint" value, so the preferred width never depends on the
		// offered height.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 236;
	}
	
	@Override
	public void setAlignment(Pos pos) {
		inner.setAlignment(pos);
	}
	
	@Override
	public Pos getAlignment() {
		return inner.getAlignment();
	}
	
	@Override
	public void setForeColor(String value) {
		// Null or empty resets the text to black; any other value is parsed by Color.web, which
		// throws IllegalArgumentException for a string it cannot parse.
		if (value == null || value.isEmpty()) {
			inner.setTextFill(Color.BLACK);
		} else {
			inner.setTextFill(Color.web(value));
		}
	}
	
	@Override
	public void setBackColor(String value) {
		// An empty inline style removes any background set earlier; a value such as "#ff0000"
		// becomes "-fx-background-color:#ff0000" and replaces the whole inline style.
		if (value == null || value.isEmpty()) {
			inner.setStyle("");
		} else {
			inner.setStyle("-fx-background-color:" + value);
		}
	}
	
}
