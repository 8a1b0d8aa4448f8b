/*
 * Keeps four gray bars that outline a rectangle as a 3-pixel frame. Callers add the getters'
 * rectangles to a scene, then call locate to place the frame around an area and hide to collapse
 * it. All four bars are made once in the constructor and are only moved or resized after that.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class AnchorRectTracker {
	
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;
	
	public AnchorRectTracker() {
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
	
	public Rectangle getLeft() {
		return this.left;
	}
	
	public Rectangle getTop() {
		return this.top;
	}
	
	public Rectangle getRight() {
		return this.right;
	}
	
	public Rectangle getBottom() {
		return this.bottom;
	}
	
	/**
	 * Zero size makes the bars invisible while they stay in the scene. The explicit setWidth and
	 * setHeight calls do the sizing, because a Rectangle is not resizable and resizeRelocate only
	 * moves it.
	 */
	public void hide() {
		this.left.setWidth(0.0);
		this.left.setHeight(0.0);
		this.left.resizeRelocate(0.0, 0.0, 0.0, 0.0);
		
		this.top.setWidth(0.0);
		this.top.setHeight(0.0);
		this.top.resizeRelocate(0.0, 0.0, 0.0, 0.0);
		
		this.right.setWidth(0.0);
		this.right.setHeight(0.0);
		this.right.resizeRelocate(0.0, 0.0, 0.0, 0.0);
		
		this.bottom.setWidth(0.0);
		this.bottom.setHeight(0.0);
		this.bottom.resizeRelocate(0.0, 0.0, 0.0, 0.0);
	}
	
	/**
	 * Each bar is 3 pixels thick and reaches one pixel past the area on each side. For locate(10,
	 * 20, 100, 50), left sits at (9,19) and is 3x53, top at (9,19) is 103x3, right at (109,19) is
	 * 3x53, and bottom at (9,69) is 103x3.
	 */
	public void locate(int x, int y, int width, int height) {
		this.left.setWidth(3.0);
		this.left.setHeight(height + 3);
		this.left.resizeRelocate(x - 1, y - 1, 3, height + 3);
		
		this.top.setWidth(width + 3);
		this.top.setHeight(3.0);
		this.top.resizeRelocate(x - 1, y - 1, width + 3, 3);
		
		this.right.setWidth(3.0);
		this.right.setHeight(height + 3);
		this.right.resizeRelocate(x + width - 1, y - 1, 3, height + 3);
		
		this.bottom.setWidth(width + 3);
		this.bottom.setHeight(3.0);
		this.bottom.resizeRelocate(x - 1, y + height - 1, width + 3, 3);
	}
}
