/*
 * Test Labeled control carrying a red triangular Region. On each layout the triangle is sized as a
 * square a third of the control's height and placed in the top-right corner, 2 pixels from the top
 * and right edges. The control's width and height are printed to standard output.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import javafx.geometry.Insets;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.layout.Region;

public class ControlWrap extends Labeled {

	protected Region errRegion = new Region();

	public ControlWrap() {
		errRegion.setStyle("-fx-background-color: #ff0000;-fx-scale-shape: true;-fx-shape: 'm0,0l10,10,v-10z'");
		errRegion.setFocusTraversable(false);
		this.getChildren().addAll(errRegion);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new ControlWapSkin(this);
	}

	@Override
	protected void layoutChildren() {
		double width = this.getWidth();
		double height = this.getHeight();

		// Padding is reset to zero on every layout pass.
		this.setPadding(new Insets(0, 0, 0, 0));

		if (errRegion.isVisible()) {
			// Example: with a height of 30 the region is 10 by 10 at x = width - 12, y = 2.
			errRegion.resize(height / 3, height / 3);
			errRegion.relocate(width - height / 3 - 2, 2);
		}

		System.out.println(width);
		System.out.println(height);
	}
}
