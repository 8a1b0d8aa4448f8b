/*
 * Draws a rectangular outline from four bars with a gray stroke and light gray fill, which callers
 * add to a scene through the getters. locate fits the bars around a given pixel rectangle. hide
 * shrinks them to nothing at the origin instead of changing their visibility.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * Anchor操作框.
 * 
 */
public class AnchorRectTracker {
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;

	public AnchorRectTracker() {
		left = new Rectangle();
		left.setStroke(Color.GRAY);
		left.setFill(Color.LIGHTGRAY);
		top = new Rectangle();
		top.setStroke(Color.GRAY);
		top.setFill(Color.LIGHTGRAY);
		right = new Rectangle();
		right.setStroke(Color.GRAY);
		right.setFill(Color.LIGHTGRAY);
		bottom = new Rectangle();
		bottom.setStroke(Color.GRAY);
		bottom.setFill(Color.LIGHTGRAY);
	}

	public Rectangle getLeft() {
		return left;
	}

	public Rectangle getTop() {
		return top;
	}

	public Rectangle getRight() {
		return right;
	}

	public Rectangle getBottom() {
		return bottom;
	}

	/**
	 * Every bar becomes 0x0 at (0,0) but stays visible, so a later locate call shows the outline
	 * again with no other step.
	 */
	public void hide() {
		left.setWidth(0.0);
		left.setHeight(0.0);
		left.resizeRelocate(0, 0, 0, 0);
		top.setWidth(0.0);
		top.setHeight(0.0);
		top.resizeRelocate(0, 0, 0, 0);
		right.setWidth(0.0);
		right.setHeight(0.0);
		right.resizeRelocate(0, 0, 0, 0);
		bottom.setWidth(0.0);
		bottom.setHeight(0.0);
		bottom.resizeRelocate(0, 0, 0, 0);
	}

	/**
	 * Each bar is 3 px thick and starts one pixel above and left of its edge, so it straddles the
	 * edge. For example x=10, y=20, width=50, height=30 gives left (9,19) 3x33, top (9,19) 53x3,
	 * right (59,19) 3x33 and bottom (9,49) 53x3.
	 */
	public void locate(int x, int y, int width, int height) {
		left.setWidth(3.0);
		left.setHeight(height + 3);
		left.resizeRelocate(x - 1, y - 1, 3.0, height + 3);
		top.setWidth(width + 3);
		top.setHeight(3.0);
		top.resizeRelocate(x - 1, y - 1, width + 3, 3.0);
		right.setWidth(3.0);
		right.setHeight(height + 3);
		right.resizeRelocate(x + width - 1, y - 1, 3.0, height + 3);
		bottom.setWidth(width + 3);
		bottom.setHeight(3.0);
		bottom.resizeRelocate(x - 1, y + height - 1, width + 3, 3.0);
	}
}
