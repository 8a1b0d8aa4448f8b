package com.vellelia.yes.dev.report.body;

import javafx.scene.canvas.GraphicsContext;

/**
 * Base of what the report canvas draws (the grid and the embedded texts, images and charts): the
 * box it takes, given by its left, top, right and bottom edges, and its drawing. It takes the mouse
 * events the canvas hands to it.
 */
public abstract class BaseReportElement implements IReportMouseListener {

	/**
	 * All four edges start at 0, so a new element contains only the point (0, 0).
	 */
	protected int left = 0;

	protected int top = 0;

	protected int right = 0;

	protected int bottom = 0;

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	/**
	 * Whether the point lies in the element's box, edges included.
	 */
	public boolean contains(int x, int y) {
		// For example, with left 10 and right 20, x of 10 and 20 both hit, but 21 does not.
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	public abstract void draw(GraphicsContext g, ReportDrawParameter drp);
}
