/*
 * Draws a design-time placeholder for an embed item: a white pane whose layout keeps one
 * light-gray-outlined white rectangle inside the pane's insets, with a small fixed preferred size.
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
 * @see DesignEmbedItem
 *
 */
final class DesignEmbedPane extends Pane {
	
	@SuppressWarnings("unused")
	private DesignEmbedItem embedItem;
	
	private Rectangle rect = null;

	public DesignEmbedPane(DesignEmbedItem embedItem) {
		super();
		this.embedItem = embedItem;
		this.rect = new Rectangle();
		rect.setStroke(Color.LIGHTGRAY);
		rect.setFill(Color.WHITE);
		// The pane background and the rectangle fill are both white, so only the rectangle's gray
		// stroke marks the outline inside the padding band.
		setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		setPadding(new Insets(5));
		getChildren().add(rect);
	}
	
	@Override
	final protected void layoutChildren() {
		// x and y take the left and right insets, and w and h take the top and bottom ones; with
		// 5-pixel padding and no border, a 100 by 40 pane puts the rectangle at (5, 5) with a size
		// of 90 by 30.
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
		// The content height is fixed at 32, so with 5-pixel padding and no border this is 42 for
		// any width.
		return 32 + i.getTop() + i.getBottom();
	}
	
	@Override
	final protected double computePrefWidth(double height) {
		Insets i = getInsets();
		// The content width is fixed at 24 plus the side insets, which gives 34 with the default
		// padding.
		return 24 + i.getLeft() + i.getRight();
	}
	
}
