/*
 * Four rectangles form a frame around a rectangle, and a fifth is a small anchor square at its
 * lower right corner. Unlike a frame that is collapsed to hide it, hide and locate toggle
 * visibility, and the visible flag skips calls when nothing changes.
 */
package com.vellelia.yes.fxwd.engrid;

import javafx.scene.shape.Rectangle;

public class SelectionTracker {
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;
	private Rectangle anchor = null;
	public SelectionTracker(){
		left = new Rectangle();
		top = new Rectangle();
		right = new Rectangle();
		bottom = new Rectangle();
		anchor = new Rectangle();
	}
	public Rectangle getLeft(){
		return left;
	}
	public Rectangle getTop(){
		return top;
	}
	public Rectangle getRight(){
		return right;
	}
	public Rectangle getBottom(){
		return bottom;
	}
	public Rectangle getAnchor(){
		return anchor;
	}
	public void hide() {
		if(visible){
			left.setVisible(false);
			top.setVisible(false);
			right.setVisible(false);
			bottom.setVisible(false);
			anchor.setVisible(false);
			visible = false;
		}
		
	}
	/**
	 * Starts true because new rectangles are visible, so the first hide really hides them.
	 */
	private boolean visible = true;
	public void locate(int x,int y,int width,int height) {
		if(!visible){
			left.setVisible(true);
			top.setVisible(true);
			right.setVisible(true);
			bottom.setVisible(true);
			anchor.setVisible(true);
			visible = true;
		}
		left.setWidth(3.0);
		left.setHeight(height+3.0);
		left.resizeRelocate(x-1,y-1,3,height+3);
		top.setWidth(width+3.0);
		top.setHeight(3.0);
		top.resizeRelocate(x-1,y-1,width+3,3);
		right.setWidth(3.0);
		// Right and bottom stop 3 pixels short to leave room for the anchor. For x=10, y=20,
		// width=100, height=40, right ends at y 56, bottom ends at x 106, and the 5x5 anchor sits
		// at (108,58).
		right.setHeight(height-3.0);
		right.resizeRelocate(x+width-1,y-1,3,height-3);
		bottom.setWidth(width-3.0);
		bottom.setHeight(3.0);
		bottom.resizeRelocate(x-1,y+height-1,width-3,3);
		anchor.setWidth(5.0);
		anchor.setHeight(5.0);
		anchor.resizeRelocate(x+width-2,y+height-2,5,5);
	}
}
