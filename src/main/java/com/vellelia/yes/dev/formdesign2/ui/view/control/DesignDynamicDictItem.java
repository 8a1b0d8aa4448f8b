/*
 * Designer layout item that shows an impl_ComboLike. createNode builds it with no size cap, both
 * preferred-size hooks pass the caller's constraint to impl, getComponentType reports the fixed
 * code 241, and the colour and alignment setters leave the node untouched.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignDynamicDictItem extends BaseLayoutControl<impl_ComboLike> {

	public DesignDynamicDictItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_ComboLike createNode() {
		impl_ComboLike comboLike = new impl_ComboLike();
		// Unbounded maximums let a resizing parent stretch the combo past its preferred size in
		// either direction.
		comboLike.setMaxWidth(Double.MAX_VALUE);
		comboLike.setMaxHeight(Double.MAX_VALUE);
		return comboLike;
	}

	@Override
	public double computePrefHeight(double v) {
		return impl.prefHeight(v);
	}

	@Override
	public double computePrefWidth(double v) {
		return impl.prefWidth(v);
	}

	@Override
	public int getComponentType() {
		return 241;
	}
	
	@Override
	public void setForeColor(String value) {
	}
	
	@Override
	public void setBackColor(String value) {
	}
	
	@Override
	public void setAlignment(Pos alignment) {
		
		
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}
}
