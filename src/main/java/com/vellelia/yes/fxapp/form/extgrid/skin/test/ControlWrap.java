/*
 * Test label that draws a small red shaped marker in its top-right corner, sized to a third of its
 * height.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.layout.Region;

public class ControlWrap extends Labeled {
	
	protected Region errRegion = new Region();
	
	public ControlWrap() {
		errRegion.setStyle("-fx-background-color: #ff0000;-fx-scale-shape: true;-fx-shape: 'm0,0l10,10,v-10z'");
		errRegion.setFocusTraversable(false);
		this.getChildren().addAll(new Node[]{errRegion});
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new ControlWapSkin(this);
	}
	
	@Override
	protected void layoutChildren() {
		double w = this.getWidth(),h = this.getHeight();
		setPadding(new Insets(0, 0, 0, 0));
		if (errRegion.isVisible()) {
			// Example: at height 30 and width 100 the marker is 10 by 10 at x 88, y 2.
			errRegion.resize(h/3, h/3);
			errRegion.relocate(w - h/3 - 2 , 2);
		}
	}
}
