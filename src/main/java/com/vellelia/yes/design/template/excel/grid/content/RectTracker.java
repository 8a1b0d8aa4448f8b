/*
 * Keeps four edge bars and a small square handle at the lower-right corner of a rectangle, all
 * created hidden with default Rectangle styling. locate shows them the first time it runs after
 * construction or hide, then places them. hide makes all five invisible and clears the flag, so
 * the next locate shows them again.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import javafx.scene.shape.Rectangle;

/**
 * 操作框.
 * 
 */
public class RectTracker {
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;
	private Rectangle anchor = null;

	public RectTracker() {
		left = new Rectangle();
		top = new Rectangle();
		right = new Rectangle();
		bottom = new Rectangle();
		anchor = new Rectangle();
		left.setVisible(false);
		top.setVisible(false);
		right.setVisible(false);
		bottom.setVisible(false);
		anchor.setVisible(false);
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

	public Rectangle getAnchor() {
		return anchor;
	}

	/**
	 * Records whether the five rectangles are currently shown, so locate calls setVisible only
	 * when leaving the hidden state.
	 */
	private boolean visible = false;

	public void locate(int x, int y, int width, int height) {
		if (!visible) {
			left.setVisible(true);
			top.setVisible(true);
			right.setVisible(true);
			bottom.setVisible(true);
			anchor.setVisible(true);
			visible = true;
		}
		left.setWidth(3.0);
		left.setHeight(height + 3);
		left.resizeRelocate(x - 1, y - 1, 3.0, height + 3);
		top.setWidth(width + 3);
		top.setHeight(3.0);
		top.resizeRelocate(x - 1, y - 1, width + 3, 3.0);
		// Unlike left and top, the right bar is height - 3 tall and the bottom bar width - 3 wide,
		// so both stop short of the lower-right corner. With x=10, y=20, width=50, height=30 the
		// right bar spans y 19 to 46 at x 59.
		right.setWidth(3.0);
		right.setHeight(height - 3);
		right.resizeRelocate(x + width - 1, y - 1, 3.0, height - 3);
		bottom.setWidth(width - 3);
		bottom.setHeight(3.0);
		bottom.resizeRelocate(x - 1, y + height - 1, width - 3, 3.0);
		// The 5x5 handle starts two pixels above and left of the corner (x + width, y + height),
		// so it covers that corner. With the numbers above it sits at (58,48).
		anchor.setWidth(5.0);
		anchor.setHeight(5.0);
		anchor.resizeRelocate(x + width - 2, y + height - 2, 5.0, 5.0);
	}

	public void hide() {
		left.setVisible(false);
		top.setVisible(false);
		right.setVisible(false);
		bottom.setVisible(false);
		anchor.setVisible(false);
		visible = false;
	}
}
