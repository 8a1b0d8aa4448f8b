/*
 * Design-surface control wrapping a JavaFX Button that starts centered and may grow to any size.
 * Caption, alignment, text color and background color are applied straight to the button, and
 * preferred sizes come from impl, with the width measured unconstrained.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.paint.Color;

public class DesignButtonItem extends BaseLayoutControl<Button> {

	public DesignButtonItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected Button createNode() {
		Button button = new Button();
		button.setMaxWidth(Double.MAX_VALUE);
		button.setMaxHeight(Double.MAX_VALUE);
		button.setAlignment(Pos.CENTER);
		
		return button;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		// The base component and the visible button text receive the same caption.
		this.inner.setText(caption);
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(-1.0);
	}

	@Override
	public int getComponentType() {
		return 200;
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
	public void setForeColor(String color) {
		// A null or empty color resets the text to black, not to a stylesheet default.
		if(color != null && !color.isEmpty()) {
			this.inner.setTextFill(Color.web(color));
		} else {
			this.inner.setTextFill(Color.BLACK);
		}
	}
	
	@Override
	public void setBackColor(String color) {
		if(color != null && !color.isEmpty()) {
			// The color goes in as an inline style, which replaces any other inline style on the
			// button; an empty color clears the whole style.
			this.inner.setStyle("-fx-background-color:" + color);
		} else {
			this.inner.setStyle("");
		}
	}
}
