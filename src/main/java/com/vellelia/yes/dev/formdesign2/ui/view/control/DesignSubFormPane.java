/*
 * Draws the sub-form placeholder: a white pane with 5-pixel padding whose single child, a
 * light-gray-bordered white rectangle, is sized to fill the area inside the insets.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * 设计时占位面板，在内边距内绘制一个浅灰边框的白色矩形
 * @see DesignSubFormItem
 *
 */
final class DesignSubFormPane extends Pane {
	
	@SuppressWarnings("unused")
	private DesignSubFormItem subFormItem;
	
	private Rectangle rect = null;

	public DesignSubFormPane(DesignSubFormItem subFormItem) {
		super();
		this.subFormItem = subFormItem;
		this.rect = new Rectangle();
		rect.setStroke(Color.LIGHTGRAY);
		rect.setFill(Color.WHITE);
		setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		setPadding(new Insets(5));
		// The rectangle is the only child, so layoutChildren has just this one node to place.
		getChildren().add(rect);
	}
	
	@Override
	final protected void layoutChildren() {
		// x and w are the left and top insets, used as the origin; y and h are the right and
		// bottom ones, subtracted from the size. For example, a 60 by 42 pane with the default
		// padding gives a 50 by 32 rectangle at (5, 5).
		double x = getInsets().getLeft();
		double y = getInsets().getRight();
		double w = getInsets().getTop();
		double h = getInsets().getBottom();
		double width = getWidth() - x - y;
		double height = getHeight() - w - h;
		rect.relocate(x, w);
		rect.setWidth(width);
		rect.setHeight(height);
	}
	
	@Override
	final protected double computePrefHeight(double width) {
		Insets i = getInsets();
		// Gives 42 with the default padding and no border.
		return 32 + i.getTop() + i.getBottom();
	}
	
	@Override
	final protected double computePrefWidth(double height) {
		Insets i = getInsets();
		// Gives 34 with the default padding and no border.
		return 24 + i.getLeft() + i.getRight();
	}
	
}
