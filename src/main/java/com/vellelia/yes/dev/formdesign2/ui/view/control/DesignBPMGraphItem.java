/*
 * Design-surface control that holds an impl_BPMGraph node with a fixed preferred height of 30, a
 * width taken from impl, and type code 239. The background color can be set from a color string,
 * while alignment and foreground color are not applied.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_BPMGraph;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignBPMGraphItem extends BaseLayoutControl<impl_BPMGraph> {
	
	public DesignBPMGraphItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_BPMGraph createNode() {
		impl_BPMGraph node = new impl_BPMGraph();
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		
		return node;
	}

	@Override
	public double computePrefHeight(double width) {
		// The result is constant and does not depend on the width or on impl's content.
		return 30.0;
	}

	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		return 239;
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
		// A null or empty string resets the background to Background.EMPTY. Any other string is
		// parsed by Color.web, so text it cannot read throws here.
		if(color != null && !color.isEmpty()) {
			inner.setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		} else {
			inner.setBackground(Background.EMPTY);
		}
	}
}
