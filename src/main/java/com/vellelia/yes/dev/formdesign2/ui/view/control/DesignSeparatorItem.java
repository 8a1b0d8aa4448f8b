/*
 * Wraps a JavaFX Separator as a layout control whose preferred size never drops below 30 by 8 and
 * which ignores colour and alignment settings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.Separator;

public class DesignSeparatorItem extends BaseLayoutControl<Separator> {
	
	public DesignSeparatorItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected Separator createNode() {
		Separator node = new Separator();
		// Unbounded maximum sizes let the owning layout stretch the separator to whatever cell it
		// is given.
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}

	@Override
	public double computePrefHeight(double width) {
        final double prefHeight = impl.prefHeight(width);
        // Clamps to a floor of 8, so a delegate that reports 2 still yields 8, while a reported 12
        // stays 12.
        return prefHeight < 8.0 ? 8.0 : prefHeight;
	}

	@Override
	public double computePrefWidth(double height) {
        final double prefWidth = impl.prefWidth(height);
        // Applies the same clamp with a floor of 30: a reported width of 12 becomes 30, and a
        // reported 50 stays 50.
        return prefWidth < 30.0 ? 30.0 : prefWidth;
	}

	@Override
	public int getComponentType() {
		// Fixed type code for this control kind.
		return 231;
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
		// Returns null rather than a position, so callers must handle null.
		return null;
	}
	
}
