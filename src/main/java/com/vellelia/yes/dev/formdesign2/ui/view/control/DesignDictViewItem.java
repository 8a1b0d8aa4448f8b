/*
 * Design-surface control holding a stretchable impl_DictView node with type code 244. Height is
 * measured through impl for the given width, and width through impl with no height constraint.
 * Alignment and colors are ignored, and getAlignment returns null.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_DictView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignDictViewItem extends BaseLayoutControl<impl_DictView> {

	public DesignDictViewItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_DictView createNode() {
		impl_DictView node = new impl_DictView();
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
		return impl.prefWidth(-1.0);
	}

	@Override
	public int getComponentType() {
		return 244;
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
