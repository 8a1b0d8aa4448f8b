/*
 * Design-surface control holding a stretchable impl_ComboLike node with type code 242. Alignment
 * and colors are ignored, and getAlignment returns null.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignCompDictItem extends BaseLayoutControl<impl_ComboLike> {

	public DesignCompDictItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_ComboLike createNode() {
		impl_ComboLike node = new impl_ComboLike();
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
		// Preferred width is a constant 80 whatever the height or content, while the height still
		// comes from impl for the given width.
		return 80.0;
	}

	@Override
	public int getComponentType() {
		return 242;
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
