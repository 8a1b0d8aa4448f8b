/*
 * Design-surface control wrapping a JavaFX CheckBox whose metaObject is a fresh MetaCheckBox.
 * Caption, alignment, text color and background color go straight to the check box, and preferred
 * sizes come from impl, with the width computed without a height constraint.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.paint.Color;

public class DesignCheckBoxItem extends BaseLayoutControl<CheckBox> {

	public DesignCheckBoxItem(ILayoutComponentSite site) {
		super(site);
		// This runs after super(site), so the check box from createNode already exists, and any
		// metaObject the base constructor left is overwritten.
		metaObject = new MetaCheckBox();
	}

	@Override
	protected CheckBox createNode() {
		CheckBox cb = new CheckBox();
		cb.setMaxWidth(Double.MAX_VALUE);
		cb.setMaxHeight(Double.MAX_VALUE);
		
		return cb;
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
		return 201;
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
			this.inner.setTextFill(Color.web(color));
		} else {
			this.inner.setTextFill(Color.BLACK);
		}
	}

	@Override
	public void setBackColor(String color) {
		if(color != null && !color.isEmpty()) {
			this.inner.setStyle("-fx-background-color:" + color);
		} else {
			this.inner.setStyle("");
		}
	}

}
