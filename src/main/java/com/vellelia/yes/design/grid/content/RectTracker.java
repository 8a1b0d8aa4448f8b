/*
 * Builds a frame of four 3-pixel bars plus a 5 by 5 square at the bottom-right corner, all hidden
 * until the first locate call. locate shows and repositions them, and hide hides them again. The
 * visible flag stops repeated locate calls from setting visibility again.
 */
package com.vellelia.yes.design.grid.content;

import javafx.scene.shape.Rectangle;

public class RectTracker{
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;
	private Rectangle anchor = null;
	
	public RectTracker(){
		this.left = new Rectangle();
		this.top = new Rectangle();
		this.right = new Rectangle();
		this.bottom = new Rectangle();
		this.anchor = new Rectangle();
		
		this.left.setVisible(false);
		this.top.setVisible(false);
		this.right.setVisible(false);
		this.bottom.setVisible(false);
		this.anchor.setVisible(false);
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
	
	public Rectangle getAnchor(){
		return this.anchor;
	}
	
	/**
	 * Tracks whether the five rectangles are shown; only locate and hide change it.
	 */
	private boolean visible = false;
	
	/**
	 * The right bar is 3 pixels shorter than height and the bottom bar 3 shorter than width. With
	 * x 10, y 20, width 100 and height 50, right is 3 by 47 at (109, 19), bottom is 97 by 3 at (9,
	 * 69), and the corner square is 5 by 5 at (108, 68).
	 */
	public void locate(int x,int y,int width,int height){
		if(!this.visible){
			this.left.setVisible(true);
			this.top.setVisible(true);
			this.right.setVisible(true);
			this.bottom.setVisible(true);
			this.anchor.setVisible(true);
			
			this.visible = true;
		}
		
		this.left.setWidth(3);
		this.left.setHeight(height + 3);
		this.left.resizeRelocate(x - 1, y - 1, 3, height + 3);
		
		this.top.setWidth(width + 3);
		this.top.setHeight(3);
		this.top.resizeRelocate(x - 1, y - 1, width + 3, 3);
		
		this.right.setWidth(3);
		this.right.setHeight(height - 3);
		this.right.resizeRelocate(x + width - 1, y - 1, 3, height - 3);
		
		this.bottom.setWidth(width - 3);
		this.bottom.setHeight(3);
		this.bottom.resizeRelocate(x - 1, y + height - 1, width - 3, 3);
		
		this.anchor.setWidth(5);
		this.anchor.setHeight(5);
		this.anchor.resizeRelocate(x + width - 2, y + height - 2, 5D, 5D);
	}
	
	public void hide(){
		this.left.setVisible(false);
		this.top.setVisible(false);
		this.right.setVisible(false);
		this.bottom.setVisible(false);
		this.anchor.setVisible(false);
		
		this.visible = false;
	}
}
