/*
 * Tracks a selection rectangle and its eight resize handles. setBounds stores the edges and
 * recomputes every handle, draw paints the handles in blue, and hitTestAction maps a point to the
 * handle under it. Until setBounds runs, every edge is -1 and the handles are default-constructed,
 * so contains and hitTestAction only give meaningful results after it.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.dev.geom.GRectangle;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class ReportRectTracker {
	/**
	 * This flag is only stored and reported for callers; nothing in this class reads it.
	 */
	private boolean visible = true;
	
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	
	private GRectangle topLeft = null;
	private GRectangle topMid = null;
	private GRectangle topRight = null;
	private GRectangle midLeft = null;
	private GRectangle midRight = null;
	private GRectangle bottomLeft = null;
	private GRectangle bottomMid = null;
	private GRectangle bottomRight = null;
	
	/**
	 * Handle depth in pixels. Corner handles are 4 by 4, mid-edge handles are 8 long and 4 deep,
	 * and all sit just inside the rectangle's edges.
	 */
	private final static int Offset = 4;
	
	public ReportRectTracker() {
		this.topLeft = new GRectangle();
		this.topMid = new GRectangle();
		this.topRight = new GRectangle();
		this.midLeft = new GRectangle();
		this.midRight = new GRectangle();
		this.bottomLeft = new GRectangle();
		this.bottomMid = new GRectangle();
		this.bottomRight = new GRectangle();
	}
	
	public void setVisible(boolean value) {
		this.visible = value;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		// Shifting right by one halves the sum and rounds down, even for negative sums. For left
		// 10 and right 50 the center is 30, so topMid spans 26 to 34.
		int centerHorizontal = (left + right) >> 1;
		int centerVirtical = (top + bottom) >> 1;
		this.topLeft.setBounds(left, top, left + Offset, top + Offset);
		this.topMid.setBounds(centerHorizontal - Offset, top, centerHorizontal + Offset, top + Offset);
		this.topRight.setBounds(right - Offset, top, right, top + Offset);
		this.midLeft.setBounds(left, centerVirtical - Offset, left + Offset, centerVirtical + Offset);
		this.midRight.setBounds(right - Offset, centerVirtical - Offset, right, centerVirtical + Offset);
		this.bottomLeft.setBounds(left, bottom - Offset, left + Offset, bottom);
		this.bottomMid.setBounds(centerHorizontal - Offset, bottom - Offset, centerHorizontal + Offset, bottom);
		this.bottomRight.setBounds(right - Offset, bottom - Offset, right, bottom);
	}
	
	/**
	 * Width and height come from the handle's own edges, so each handle fills exactly the area
	 * setBounds gave it.
	 */
	private void drawAnchorRect(GraphicsContext gc, GRectangle bounds) {
		gc.setFill(Color.BLUE);
		gc.fillRect(bounds.getLeft(), bounds.getTop(), bounds.getRight() - bounds.getLeft(), bounds.getBottom() - bounds.getTop());
	}
	
	public void draw(GraphicsContext gc) {
		this.drawAnchorRect(gc, this.topLeft);
		this.drawAnchorRect(gc, this.topMid);
		this.drawAnchorRect(gc, this.topRight);
		this.drawAnchorRect(gc, this.midLeft);
		this.drawAnchorRect(gc, this.midRight);
		this.drawAnchorRect(gc, this.bottomLeft);
		this.drawAnchorRect(gc, this.bottomMid);
		this.drawAnchorRect(gc, this.bottomRight);
	}
	
	/**
	 * Edges are half-open: with left 10 and right 50, x 10 is inside and x 50 is not.
	 */
	public boolean contains(int x, int y) {
		if (this.left <= x && x < this.right && this.top <= y && y < this.bottom)
			return true;
		return false;
	}
	
	// Returns the resize action code (5..12) of the anchor under the point, or -1
	public int hitTestAction(int x, int y) {
		// -1 means no handle was hit. When handles overlap on a small rectangle, the earliest test
		// in this chain wins, so corners take priority over the mid-edge handles that follow them.
		int action = -1;
		if (this.topLeft.contains(x, y))
			action = 5;
		else if (this.topMid.contains(x, y))
			action = 6;
		else if (this.topRight.contains(x, y))
			action = 7;
		else if (this.midLeft.contains(x, y))
			action = 8;
		else if (this.midRight.contains(x, y))
			action = 9;
		else if (this.bottomLeft.contains(x, y))
			action = 10;
		else if (this.bottomMid.contains(x, y))
			action = 11;
		else if (this.bottomRight.contains(x, y))
			action = 12;
		return action;
	}
}
