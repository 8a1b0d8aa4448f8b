/*
 * Frames an area with four 3-pixel edge rectangles and a 5x5 handle at its lower-right corner. The
 * shapes start hidden. The first locate call after construction or hide shows them, and every
 * locate call sizes and places each one. hide makes them invisible again.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.shape.Rectangle;

public class RectTracker {
	
	private Rectangle left = null;
	private Rectangle top  = null;
	private Rectangle right  = null;
	private Rectangle bottom = null;
	private Rectangle anchor = null;
	/**
	 * Tracks whether the shapes are shown, so locate changes visibility only when they were
	 * hidden.
	 */
	private boolean visible = false;
	
	public RectTracker() {
		this.left   = new Rectangle();
		this.top    = new Rectangle();
		this.right  = new Rectangle();
		this.bottom = new Rectangle();
		this.anchor = new Rectangle();
		
		this.left.setVisible(false);
		this.top.setVisible(false);
		this.right.setVisible(false);
		this.bottom.setVisible(false);
		this.anchor.setVisible(false);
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
	
	public void locate(int x, int y, int w, int h) {
		if(!this.visible) {
			this.left.setVisible(true);
			this.top.setVisible(true);
			this.right.setVisible(true);
			this.bottom.setVisible(true);
			this.anchor.setVisible(true);
			this.visible = true;
		}
		
		// LEFT
		this.left.setWidth(3);
		this.left.setHeight(h + 3);
		// A Rectangle is not resizable, so the resize half of this call has no effect;
		// setWidth/setHeight give the size and this call only sets the position.
		this.left.resizeRelocate(x - 1, y - 1, 3,  h + 3);
		
		// TOP
		this.top.setWidth(w + 3);
		this.top.setHeight(3);
		this.top.resizeRelocate(x - 1, y - 1, w + 3,  3);
		
		// RIGHT
		this.right.setWidth(3);
		this.right.setHeight(h - 3);
		// The right and bottom edges are 3 pixels shorter. For y=20, h=50 the right edge covers 19
		// up to 66, stopping before the anchor, which starts at 68.
		this.right.resizeRelocate(x + w - 1, y - 1, 3,  h - 3);
		
		// BOTTOM
		this.bottom.setWidth(w - 3);
		this.bottom.setHeight(3);
		this.bottom.resizeRelocate(x - 1, y + h - 1, w - 3, 3);
		
		// ANCHOR
		this.anchor.setWidth(5);
		this.anchor.setHeight(5);
		this.anchor.resizeRelocate(x + w - 2, y + h - 2,  5, 5);
	}
	
	public void hide() {
		this.left.setVisible(false);
		this.top.setVisible(false);
		this.right.setVisible(false);
		this.bottom.setVisible(false);
		this.anchor.setVisible(false);
		this.visible = false;
	}
}
