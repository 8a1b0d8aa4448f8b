/*
 * Design-surface control holding an impl_ComboLike node free to grow in both directions, with type
 * code 206. Both preferred sizes come from impl using the argument as given. Alignment and the two
 * color setters do nothing, and getAlignment returns null.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignDictItem extends BaseLayoutControl<impl_ComboLike> {

	public DesignDictItem(ILayoutComponentSite site) {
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
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		return 206;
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
