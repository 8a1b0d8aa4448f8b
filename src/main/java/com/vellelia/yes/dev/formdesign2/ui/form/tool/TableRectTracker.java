/*
 * Keeps five Rectangles that frame a selected cell: four 3-pixel edge bars and a 5-pixel anchor
 * square at the bottom-right corner. locate sizes, places and shows them around a box, and hide
 * turns them all off. The shared visible flag makes each call toggle visibility only when it
 * actually changes.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.scene.shape.Rectangle;

/**
 * 用于对表格面板简单选择的指示面板
 * 
 */
public class TableRectTracker {
	/**
	 * 左侧的指示矩形
	 */
	private Rectangle left = null;
	/**
	 * 顶侧的指示矩形
	 */
	private Rectangle top = null;
	/**
	 * 右侧的指示矩形
	 */
	private Rectangle right = null;
	/**
	 * 底侧的指示矩形
	 */
	private Rectangle bottom = null;
	/**
	 * 尺寸调整指示矩形
	 */
	private Rectangle anchor = null;
	/**
	 * 标识是否显示界面中的部件，默认为显示
	 */
	private boolean visible = true;
	
	/**
	 * 用于对表格面板简单选择的指示面板
	 */
	public TableRectTracker() {
		left = new Rectangle();
		top = new Rectangle();
		right = new Rectangle();
		bottom = new Rectangle();
		anchor = new Rectangle();
	}
	/**
	 * 返回左侧的指示矩形
	 */
	public Rectangle getLeft() {
		return left;
	}
	/**
	 * 返回顶侧的指示矩形
	 */
	public Rectangle getTop() {
		return top;
	}
	/**
	 * 返回右侧的指示矩形
	 */
	public Rectangle getRight() {
		return right;
	}
	/**
	 * 返回底侧的指示矩形
	 */
	public Rectangle getBottom() {
		return bottom;
	}
	/**
	 * 返回尺寸调整指示矩形
	 */
	public Rectangle getAnchor() {
		return anchor;
	}
	/**
	 * 隐藏整个控件的指示框
	 */
	public void hide(){
		if (this.visible) {
			left.setVisible(false);
			top.setVisible(false);
			right.setVisible(false);
			bottom.setVisible(false);
			anchor.setVisible(false);
			visible = false;
		}
	}
	/**
	 * 确定某个部件的大小和位置
	 * @param x 此部件的具体x坐标
	 * @param y 此部件的具体y坐标
	 * @param width 此部件的宽度
	 * @param height 此部件的高度
	 */
	public void locate(int x, int y, int width, int height) {
		if (!visible) {
			left.setVisible(true);
			top.setVisible(true);
			right.setVisible(true);
			bottom.setVisible(true);
			anchor.setVisible(true);
			visible = true;
		}
		
		double w = 3d;
		left.setWidth(w);
		left.setHeight(height+3);
		// Shapes are not resizable, so resizeRelocate only moves them; the setWidth and setHeight
		// calls before it set the size.
		left.resizeRelocate(x-1, y-1, w, height+3);
		top.setWidth(width + 3);
		top.setHeight(w);
		top.resizeRelocate(x-1, y-1, width + 3, w);
		right.setWidth(w);
		right.setHeight(height - 3);
		// For x=10, y=20, width=100, height=40: right is 3 by 37 at (109,19) and bottom is 97 by 3
		// at (9,59), both ending short of the anchor at (108,58).
		right.resizeRelocate(x+width-1, y-1, w, height-3);
		bottom.setWidth(width - 3);
		bottom.setHeight(w);
		bottom.resizeRelocate(x-1, y+height-1, width - 3, w);
		w += 2d;
		anchor.setWidth(w);
		anchor.setHeight(w);
		anchor.resizeRelocate((x + width - 2), (y + height - 2), w, w);
	}
	
}
