/*
 * Keeps four gray-outlined, light-gray strips that frame a box on screen. The caller adds the
 * nodes from the four getters to its scene, calls locate with the box bounds to place them, and
 * calls hide to shrink them to nothing at the origin.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class AnchorRectTracker {
	
	private Rectangle left = null;
	private Rectangle top = null;
	private Rectangle right = null;
	private Rectangle bottom = null;
	
	/**
	 * 功能：构造方法
	 */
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
	
	/**
	 * @return 左边拖动框
	 */
	public Rectangle getLeft() {
		return left;
	}
	
	/**
	 * @return 顶部拖动框
	 */
	public Rectangle getTop() {
		return top;
	}
	
	/**
	 * 功能：右边拖动框
	 */
	public Rectangle getRight() {
		return right;
	}
	
	/**
	 * @return 底部拖动框
	 */
	public Rectangle getBottom() {
		return bottom;
	}
	
	/**
	 * 功能：隐藏拖动框
	 */
	public void hide() {
		left.setWidth(0);
		left.setHeight(0);
		left.resizeRelocate(0, 0, 0, 0);
		
		top.setWidth(0);
		top.setHeight(0);
		top.resizeRelocate(0, 0, 0, 0);
		
		right.setWidth(0);
		right.setHeight(0);
		right.resizeRelocate(0, 0, 0, 0);
		
		bottom.setWidth(0);
		bottom.setHeight(0);
		bottom.resizeRelocate(0, 0, 0, 0);
	}
	
	/**
	 * 功能：定位拖动框 
	 * @param x 配合框的位置
	 * @param y 配合框的位置
	 * @param width 配合框的宽度
	 * @param height 配合框的高度
	 */
    public void locate(int x, int y, int width, int height) {
    	// Rectangle is not resizable, so resizeRelocate only moves the node and the explicit width
    	// and height set its size. Each strip is 3 thick and starts one pixel above and left of
    	// its edge. For a box at 10,20 sized 100 by 50, left is 3 by 53 at 9,19, top is 103 by 3
    	// at 9,19, right sits at 109,19 and bottom at 9,69.
    	left.setWidth(3);
		left.setHeight(height + 3);
    	left.resizeRelocate(x - 1, y -1, 3, height + 3);
		
		top.setWidth(width + 3);
		top.setHeight(3);
		top.resizeRelocate(x - 1, y -1, width + 3, 3);
		
		right.setWidth(3);
		right.setHeight(height + 3);
		right.resizeRelocate(x + width - 1, y -1, 3, height + 3);
		
		bottom.setWidth(width + 3);
		bottom.setHeight(3);
		bottom.resizeRelocate(x - 1, y + height - 1, width + 3, 3);
    }
    
}
