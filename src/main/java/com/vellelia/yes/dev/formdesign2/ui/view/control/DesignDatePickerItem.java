/*
 * Design-surface control wrapping a JavaFX DatePicker with type code 205. Sizes come from impl for
 * the given argument, alignment is ignored, and only the background color changes the picker.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;

public class DesignDatePickerItem extends BaseLayoutControl<DatePicker> {

	public DesignDatePickerItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected DatePicker createNode() {
		DatePicker node = new DatePicker();
		// Zero preferred columns stops the editor text field from reserving the TextField default
		// of 12 columns, so the picker's preferred width is not held wide by the editor.
		node.getEditor().setPrefColumnCount(0);
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		
		return node;
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		return 205;
	}

	@Override
	public void setAlignment(Pos pos) {
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void setForeColor(String color) {
		if(color == null || color.isEmpty()) {
			// The text color is left unchanged.
		}
	}

	@Override
	public void setBackColor(String color) {
		if(color != null && !color.isEmpty()) {
			// The inline style replaces any earlier one, and a null or empty color clears it.
			this.inner.setStyle("-fx-background-color:" + color);
		} else {
			this.inner.setStyle("");
		}
	}
}
