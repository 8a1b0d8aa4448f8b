/*
 * Shows a TextArea for a text area control at design time, with a small preferred size and room to
 * stretch, and ignores colour and alignment settings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.TextArea;

public class DesignTextAreaItem extends BaseLayoutControl<TextArea> {
	
	public DesignTextAreaItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected TextArea createNode() {
		TextArea node = new TextArea();
		// Two rows and two columns keep the preferred size small; the unbounded maximums below let
		// the layout enlarge the area to its cell.
		node.setPrefRowCount(2);
		node.setPrefColumnCount(2);
		node.setMaxWidth(Double.MAX_VALUE);			
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}
	
	@Override
	public double computePrefHeight(double width) {
		// Both preferred dimensions come straight from impl, with no clamping.
		return impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}
	
	@Override
	public int getComponentType() {
		// Fixed type code for this control kind.
		return 246;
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
		// Returns null; callers must not expect a position.
		return null;
	}
	
}
