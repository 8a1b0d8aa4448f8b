/*
 * Design-surface control holding an impl_Custom node that may stretch to any size, with type code
 * 10000. Preferred sizes are forwarded to impl with the given argument. Alignment and both color
 * setters do nothing, and getAlignment returns null.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_Custom;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignCustomItem extends BaseLayoutControl<impl_Custom> {

	public DesignCustomItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_Custom createNode() {
		impl_Custom node = new impl_Custom();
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
		return 10000;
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
	}

	@Override
	public void setBackColor(String color) {
	}
}
