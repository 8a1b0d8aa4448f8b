/*
 * Shows an empty ToolBar for a toolbar control, with a fixed preferred height of 40; colour and
 * alignment settings are ignored.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.ToolBar;

public class DesignToolBarItem extends BaseLayoutControl<ToolBar> {
	
	public DesignToolBarItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected ToolBar createNode() {
		ToolBar node = new ToolBar();
		// Unbounded maximums let the toolbar span the full cell width.
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}

	@Override
	public double computePrefHeight(double width) {
		// Fixed at 40 whatever width is offered and whatever impl would report.
		return 40;
	}

	@Override
	public double computePrefWidth(double height) {		
		// The width still comes from impl, so only the height is pinned.
		return impl.prefWidth(height);
	}
	
	@Override
	public int getComponentType() {
		return 223;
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
		return null;
	}
	
}
