/*
 * Represents a sub-form at design time by an empty DesignSubFormPane rather than a rendered form,
 * and ignores colour and alignment settings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.layout.Pane;

public class DesignSubFormItem extends BaseLayoutControl<Pane> {
	
	public DesignSubFormItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected Pane createNode() {
		// The pane receives this item so that it keeps a reference to its owner.
		DesignSubFormPane node = new DesignSubFormPane(this);
		node.setMaxWidth(Double.MAX_VALUE);			
		// Unbounded maximums let the layout stretch the placeholder beyond its small preferred
		// size.
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}
	
	@Override
	public void setCaption(String value) {
		// Only the base behaviour runs; the placeholder pane draws no caption text.
		super.setCaption(value);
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
		return 250;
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
		// Returns null because alignment is not applied to this item.
		return null;
	}
	
}
