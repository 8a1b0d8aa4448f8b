/*
 * Keeps a rectangle's bounds and eight small handles placed around its edge, so the handles can be
 * painted on a canvas and hit-tested. setBounds must run before draw or hitTestAction give useful
 * results; until then the bounds are -1 and the handles keep whatever bounds a new GRectangle
 * starts with. contains tests the whole box, while hitTestAction tests the handles.
 */
package com.vellelia.yes.dev.exceltemplate.body;

import com.vellelia.yes.dev.geom.GRectangle;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class ExcelTemplateRectTracker {
	private boolean visible = true;

	/**
	 * The -1 defaults make contains reject every point, because left <= x < right is then an empty
	 * range.
	 */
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
	 * Handle thickness. Corner handles are 4 by 4 inside the box, and mid-edge handles are 8 long
	 * along their edge and 4 deep.
	 */
	private static final int Offset = 4;

	public ExcelTemplateRectTracker() {
		this.topLeft = new GRectangle();
		this.topMid = new GRectangle();
		this.topRight = new GRectangle();

		this.midLeft = new GRectangle();
		this.midRight = new GRectangle();

		this.bottomLeft = new GRectangle();
		this.bottomMid = new GRectangle();
		this.bottomRight = new GRectangle();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

		// Shifting right by one floors the midpoint. For bounds (10, 20, 110, 60), hCenter is 60
		// and vCenter is 40, so topMid spans x 56..64 and y 20..24, and bottomRight spans x
		// 106..110 and y 56..60.
		int hCenter = (left + right) >> 1;
		int vCenter = (top + bottom) >> 1;

		this.topLeft.setBounds(left, top, left + Offset, top + Offset);
		this.topMid.setBounds(hCenter - Offset, top, hCenter + Offset, top + Offset);
		this.topRight.setBounds(right - Offset, top, right, top + Offset);

		this.midLeft.setBounds(left, vCenter - Offset, left + Offset, vCenter + Offset);
		this.midRight.setBounds(right - Offset, vCenter - Offset, right, vCenter + Offset);

		this.bottomLeft.setBounds(left, bottom - Offset, left + Offset, bottom);

		this.bottomMid.setBounds(hCenter - Offset, bottom - Offset, hCenter + Offset, bottom);
		this.bottomRight.setBounds(right - Offset, bottom - Offset, right, bottom);
	}

	private void drawAnchorRect(GraphicsContext gc, GRectangle r) {
		gc.setFill(Color.BLUE);
		// Width and height come from right minus left and bottom minus top, so a corner handle
		// fills a 4 by 4 pixel square.
		gc.fillRect(r.getLeft(), r.getTop(), r.getRight() - r.getLeft(), r.getBottom() - r.getTop());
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

	public boolean contains(int x, int y) {
		// The range is half-open. With left 10 and right 110, x 10 is inside but x 110 is not; the
		// same rule applies to top and bottom.
		if (!(this.left <= x && x < this.right)) {
			return false;
		}

		if (!(this.top <= y && y < this.bottom)) {
			return false;
		}
		return true;
	}

	// Anchor action codes 5..12 run from top-left to bottom-right; -1 means no anchor was hit
	public int hitTestAction(int x, int y) {
		// Handles are tested in a fixed order and the first match wins. In a box narrower than 8,
		// topLeft (0..4) and topMid (-1..7 for width 6) overlap, and a point at x 2 reports 5.
		int action = -1;
		if (topLeft.contains(x, y)) {
			action = 5;
		}
		else if (topMid.contains(x, y)) {
			action = 6;
		}
		else if (topRight.contains(x, y)) {
			action = 7;
		}
		else if (midLeft.contains(x, y)) {
			action = 8;
		}
		else if (midRight.contains(x, y)) {
			action = 9;
		}
		else if (bottomLeft.contains(x, y)) {
			action = 10;
		}
		else if (bottomMid.contains(x, y)) {
			action = 11;
		}
		else if (bottomRight.contains(x, y)) {
			action = 12;
		}
		return action;
	}
}
