/*
 * Four rectangles with gray outlines and light gray fill that form a 3-pixel frame around a
 * rectangle. The caller adds the getter results to its own scene graph; locate then places the
 * frame and hide collapses it.
 */
package com.vellelia.yes.fxwd.engrid;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class DragAnchor {
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;
	public DragAnchor(){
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
	/**
	 * Collapses each rectangle to zero size at the origin instead of changing its visibility, so
	 * the nodes stay in the scene graph.
	 */
	public void hide() {
		left.setWidth(0.0);
		left.setHeight(0.0);
		left.resizeRelocate(0.0, 0.0, 0.0, 0.0);
		top.setWidth(0.0);
		top.setHeight(0.0);
		top.resizeRelocate(0.0, 0.0, 0.0, 0.0);
		right.setWidth(0.0);
		right.setHeight(0.0);
		right.resizeRelocate(0.0, 0.0, 0.0, 0.0);
		bottom.setWidth(0.0);
		bottom.setHeight(0.0);
		bottom.resizeRelocate(0.0, 0.0, 0.0, 0.0);
	}
	
	/**
	 * A Rectangle is not resizable, so setWidth and setHeight set its size and resizeRelocate only
	 * moves it. For x=10, y=20, width=100, height=40, left and top start at (9,19), right is at
	 * (109,19) and bottom at (9,59), so the frame straddles the edge by one pixel.
	 */
	public void locate(int x,int y,int width,int height) {
		left.setWidth(3.0);
		left.setHeight(height+3.0);
		left.resizeRelocate(x-1,y-1,3,height+3);
		top.setWidth(width+3.0);
		top.setHeight(3.0);
		top.resizeRelocate(x-1,y-1,width+3,3);
		right.setWidth(3.0);
		right.setHeight(height+3.0);
		right.resizeRelocate(x+width-1,y-1,3,height+3);
		bottom.setWidth(width+3.0);
		bottom.setHeight(3.0);
		bottom.resizeRelocate(x-1,y+height-1,width+3,3);
	}
}
