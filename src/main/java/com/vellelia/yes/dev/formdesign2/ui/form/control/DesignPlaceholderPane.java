/*
 * Draws an empty placeholder box: a white pane with 5-pixel padding holding a white rectangle
 * outlined in light gray, which each layout pass stretches to fill the area inside the insets.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

final class DesignPlaceholderPane extends Pane {

	private Rectangle rect = null;
	
	private DesignEmbed2 embed;
	
	public DesignPlaceholderPane(DesignEmbed2 embed) {
		super();

		this.embed = embed;
		
		rect = new Rectangle();
		rect.setStroke(Color.LIGHTGRAY);
		rect.setFill(Color.WHITE);
		
		this.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		this.setPadding(new Insets(5d));
		
		this.getChildren().add(rect);
	}
	
	@Override
	protected final void layoutChildren() {
		// The rectangle sits at the top-left inset corner and fills what is left, so a 100x60 pane
		// with 5-pixel padding gets a 90x50 box at (5, 5).
		double px = getInsets().getLeft();
		double py = getInsets().getRight();

		double pw = getInsets().getTop();
		double ph = getInsets().getBottom();

		double w = getWidth() - px - py;
		double h = getHeight() - pw - ph;

		rect.relocate(px, pw);
		rect.setWidth(w);
		rect.setHeight(h);
	}
	
	@Override
	protected final double computePrefHeight(double width) {
		// Preferred size is 24 wide by 32 high plus the insets, which comes to 34 by 42 with the
		// 5-pixel padding.
		Insets margin = getInsets();
		return 32d + margin.getTop() + margin.getBottom();
	}

	@Override
	protected final double computePrefWidth(double height) {
		Insets margin = getInsets();
		return 24d + margin.getLeft() + margin.getRight();
	}
	
}
