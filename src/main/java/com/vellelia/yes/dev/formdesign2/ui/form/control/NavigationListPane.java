/*
 * Draws a JavaFX design-time placeholder for a navigation list: a white rectangle with a light
 * grey border on a white background, filling the area inside the pane's padding. layoutChildren
 * resizes the rectangle on each layout pass. The preferred-size methods return a fixed base size
 * plus the insets.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

final class NavigationListPane extends Pane {
	
	private Rectangle rect;
	
	private DesignNavigationList2 navigationList;
	
	public NavigationListPane( DesignNavigationList2 navigationList ) {
		
		super();
		
		rect = null;
		
		this.navigationList = navigationList;
		
		this.rect = new Rectangle();
		this.rect.setStroke( Color.LIGHTGRAY);
		this.rect.setFill( Color.WHITE);
		
		this.setBackground( new Background(new BackgroundFill( Color.WHITE, null, null) ) );
		
		this.setPadding( new Insets(5));
		
		this.getChildren().add( rect );
	}
	
	@Override
	protected final void layoutChildren() {
		
		double left = getInsets().getLeft();
		double right = getInsets().getRight();
		double top = getInsets().getTop();
		double bottom = getInsets().getBottom();
		
		// The rectangle's size is the pane's size minus the insets, so the 5-pixel padding stays
		// visible as a white margin around it.
		double width = getWidth() - left - right;
		double height = getHeight() - top - bottom;

		this.rect.relocate( left , top);
		this.rect.setWidth( width );
		this.rect.setHeight( height );
	}
	
	@Override
	protected final double computePrefHeight( double width ) {
		
		Insets insets = this.getInsets();
		
		// With no border and the 5-pixel padding from the constructor, the insets are 5 on each
		// side, so the preferred height is 24 + 8 + 5 + 5 = 42.
		return 24 + 8 + insets.getTop() + insets.getBottom();
	}
	
	@Override
	protected final double computePrefWidth( double height ) {
		
		Insets insets = this.getInsets();
		
		// With the same insets, the preferred width is 24 + 5 + 5 = 34, whatever height is passed.
		return 24 + insets.getLeft() + insets.getRight();
	}
}
