/*
 * Outlines a box with four 3-pixel edge strips and a 5-pixel square at its lower-right corner. All
 * five rectangles start hidden. The first locate call after construction or after hide shows them,
 * using the visible flag, and each locate call places them; hide hides them again.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.shape.Rectangle;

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
	
	private boolean visible = false;
    public void locate(int x, int y, int width, int height) {
    	// 如果拖动框不可见，则先显示
    	if (!this.visible) {
			left.setVisible(true);
			top.setVisible(true);
			right.setVisible(true);
			bottom.setVisible(true);
			anchor.setVisible(true);
			this.visible = true;
		}
		left.setWidth(3);
		left.setHeight(height + 3);
    	left.resizeRelocate(x - 1, y -1, 3, height + 3);
		
		top.setWidth(width + 3);
		top.setHeight(3);
		top.resizeRelocate(x - 1, y -1, width + 3, 3);
		
		// 右边和底部框留出右下角锚点的位置
		right.setWidth(3);
		// For a box at 10,20 sized 100 by 50, right runs from y 19 to 66 and bottom runs from x 9
		// to 106, while the anchor covers x 108 to 113 and y 68 to 73.
		right.setHeight(height - 3);
		right.resizeRelocate(x + width - 1, y -1, 3, height - 3);
		
		bottom.setWidth(width - 3);
		bottom.setHeight(3);
		bottom.resizeRelocate(x -1, y + height - 1,width - 3, 3);
		
		anchor.setWidth(5);
		anchor.setHeight(5);
		anchor.resizeRelocate(x + width - 2, y + height - 2, 5, 5);
    }
    
    public void hide() {
    	left.setVisible(false);
		top.setVisible(false);
		right.setVisible(false);
		bottom.setVisible(false);
		anchor.setVisible(false);
		this.visible = false;
    }

}
