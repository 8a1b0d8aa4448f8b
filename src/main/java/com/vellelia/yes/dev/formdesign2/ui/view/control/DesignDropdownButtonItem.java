/*
 * Design-surface control wrapping a JavaFX MenuButton that may grow to any size, with type code
 * 237. Caption, alignment, text color and background color are applied straight to the menu
 * button. Preferred height comes from impl for the given width, and preferred width comes from
 * impl with no height constraint.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.MenuButton;
import javafx.scene.paint.Color;

public class DesignDropdownButtonItem extends BaseLayoutControl<MenuButton> {
	
	public DesignDropdownButtonItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected MenuButton createNode() {
		MenuButton button = new MenuButton();
		// No initial alignment is set here, so the MenuButton keeps its own default until
		// setAlignment is called.
		button.setMaxWidth(Double.MAX_VALUE);
		button.setMaxHeight(Double.MAX_VALUE);
		
		return button;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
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
		return 237;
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
		if(color != null && !color.isEmpty()) {
			// A null or empty color resets the text to black, while other strings are parsed by
			// Color.web.
			this.inner.setTextFill(Color.web(color));
		} else {
			this.inner.setTextFill(Color.BLACK);
		}
	}
	
	@Override
	public void setBackColor(String color) {
		if(color != null && !color.isEmpty()) {
			// The inline style replaces any earlier inline style on the menu button, and a null or
			// empty color clears it.
			this.inner.setStyle("-fx-background-color:" + color);
		} else {
			this.inner.setStyle("");
		}
	}
}
