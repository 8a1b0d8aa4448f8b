/*
 * Shows a single-line TextField for a text editor control at design time; it can stretch to its
 * cell and ignores colour and alignment settings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.TextField;

public class DesignTextEditorItem extends BaseLayoutControl<TextField> {
	
	public DesignTextEditorItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected TextField createNode() {
		TextField node = new TextField();
		// Two columns keep the preferred width narrow; the unbounded maximum sizes let the layout
		// widen the field.
		node.setPrefColumnCount(2);
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}
	
	@Override
	public double computePrefHeight(double width) {
		// Delegates to impl without adjustment.
		return impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}
	
	@Override
	public int getComponentType() {
		return 215;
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
