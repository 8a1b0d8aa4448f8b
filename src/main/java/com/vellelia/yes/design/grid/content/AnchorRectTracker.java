/*
 * Builds a frame of four gray-outlined, light-gray rectangles that callers add to the scene and
 * place around a cell range. locate sets each side 3 pixels thick, starting one pixel outside the
 * given rectangle. hide shrinks all four to zero size at the origin instead of changing their
 * visibility.
 */
package com.vellelia.yes.design.grid.content;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class AnchorRectTracker {
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;
	
	public AnchorRectTracker(){
		this.left = new Rectangle();
		this.left.setStroke(Color.GRAY);
		this.left.setFill(Color.LIGHTGRAY);
		
		this.top = new Rectangle();
		this.top.setStroke(Color.GRAY);
		this.top.setFill(Color.LIGHTGRAY);
		
		this.right = new Rectangle();
		this.right.setStroke(Color.GRAY);
		this.right.setFill(Color.LIGHTGRAY);
		
		this.bottom = new Rectangle();
		this.bottom.setStroke(Color.GRAY);
		this.bottom.setFill(Color.LIGHTGRAY);
	}
	
	public Rectangle getLeft(){
		return this.left;
	}
	
	public Rectangle getTop(){
		return this.top;
	}
	
	public Rectangle getRight(){
		return this.right;
	}
	
	public Rectangle getBottom(){
		return this.bottom;
	}
	
	public void hide(){
		this.left.setWidth(0D);
		this.left.setHeight(0D);
		this.left.resizeRelocate(0D, 0D, 0D, 0D);
		
		this.top.setWidth(0D);
		this.top.setHeight(0D);
		this.top.resizeRelocate(0D, 0D, 0D, 0D);
		
		this.right.setWidth(0D);
		this.right.setHeight(0D);
		this.right.resizeRelocate(0D, 0D, 0D, 0D);
		
		this.bottom.setWidth(0D);
		this.bottom.setHeight(0D);
		this.bottom.resizeRelocate(0D, 0D, 0D, 0D);
	}
	
	
	/**
	 * Example with x 10, y 20, width 100 and height 50: left and top start at (9, 19), with left 3
	 * by 53 and top 103 by 3; right is 3 by 53 at (109, 19), and bottom is 103 by 3 at (9, 69).
	 */
	public void locate(int x,int y,int width,int height){
		this.left.setWidth(3D);
		this.left.setHeight(height + 3);
		this.left.resizeRelocate(x - 1, y - 1, 3D, height + 3);
		
		this.top.setWidth(width + 3);
		this.top.setHeight(3D);
		this.top.resizeRelocate(x - 1, y - 1, width + 3, 3D);
		
		this.right.setWidth(3D);
		this.right.setHeight(height + 3);
		this.right.resizeRelocate(x + width - 1, y - 1, 3D, height + 3);
		
		this.bottom.setWidth(width + 3);
		this.bottom.setHeight(3D);
		this.bottom.resizeRelocate(x - 1, y + height - 1, width + 3, 3D);
	}
}
