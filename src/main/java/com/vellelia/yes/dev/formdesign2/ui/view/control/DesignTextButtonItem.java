/*
 * Wraps impl_TextButton as a text button control in the designer, takes its preferred size from
 * impl and ignores colour and alignment settings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_TextButton;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignTextButtonItem extends BaseLayoutControl<impl_TextButton> {
		
	public DesignTextButtonItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected impl_TextButton createNode() {
		impl_TextButton node = new impl_TextButton();
		// Unbounded maximum sizes let the layout stretch the button to fill its cell.
		node.setMaxWidth(Double.MAX_VALUE);			
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}
	
	@Override
	public double computePrefHeight(double width) {
		// The preferred height and width both come straight from impl, with no clamping.
		return impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		// Fixed type code for this control kind.
		return 214;
	}
	
	@Override
	public void setForeColor(String value) {
		// do nothing
	}
	
	@Override
	public void setBackColor(String value) {
		// do nothing
	}
	
	@Override
	public void setAlignment(Pos pos) {
		// do nothing
	}
	
	@Override
	public Pos getAlignment() {
		// Returns null; no alignment is tracked.
		return null;
	}
}
