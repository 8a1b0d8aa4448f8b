package com.vellelia.yes.dev.formdesign2.ui.layout.impl;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

/**
 * Scene of a layout designer: the title at the top at its preferred height, the scrolled design
 * surface below it filling the rest.
 */
public class impl_DesignLayoutScene2 extends BorderPane {

	@Override
	protected void layoutChildren() {
		// Only the top and bottom children are placed; left, right and center are not laid out
		// here.
		Node top = this.getTop();
		Node bottom = this.getBottom();
		Insets insets = this.getInsets();
		double x = insets.getLeft();
		double y = insets.getTop();
		double w = this.getWidth() - insets.getLeft() - insets.getRight();
		double h = this.getHeight() - insets.getTop() - insets.getBottom();

		double th = 0;
		if (top != null) {
			// The title never takes more than the available height, so the surface below gets what
			// is left, at least zero.
			th = Math.min(top.prefHeight(w), h);
			top.resizeRelocate(x, y, w, th);
		}
		if (bottom != null) {
			bottom.resizeRelocate(x, y + th, w, h - th);
		}
	}
}
