/*
 * A dashed guide line built from three parallel JavaFX lines: a visible dashed line between two
 * transparent ones, one pixel to each side, which widen the band that takes the mouse. The
 * constructor lays them out horizontally or vertically and records a 3-pixel-thick hit rectangle.
 * install adds the three lines to a parent's children, while relocate, setCursor and contains
 * treat them as a set. A focused line is drawn red and the others light gray.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

/**
 * 行高辅助线
 *
 */
public class impl_GridLine {
	// 辅助线设计常量
	private final static Color GRID_LINE_COLOR = Color.LIGHTGRAY; // 普通辅助线颜色，浅灰色

	private final static Color GRID_H_LINE_COLOR = Color.RED; // 高亮辅助线颜色，红色
	
	private final static double GRID_LINE_DASH = 3.0; // 虚线偏移

	// 控件对象
	private BaseLayoutComponent component = null;
	private int index = -1;
	
	// 线条的方向（0为横向，1为纵向）
	private int orientation = -1;
	
	// 线条的对象
	private Line leadingLine = null; // 上一条，透明，扩大点击范围
	private Line gridLine = null; // 可见的虚线
	private Line trailingLine = null; // 下一条，透明，扩大点击范围
	
	// 行高辅助线外框范围
	private double x = 0;
	
	// 行高辅助线外框范围
	private double y = 0;
	
	// 行高辅助线外框范围
	private double width = 0;
	
	// 行高辅助线外框范围
	private double height = 0;
	
	/**
	 * 创建一个由三条线段组成的辅助线对象，横向或者纵向。
	 */
	public impl_GridLine(BaseLayoutComponent component, boolean isHorizon
			, int index, double leadingX, double leadingY, double trailingX, double trailingY, boolean focused) {
		// 共享信息
		this.component = component;
		this.index = index;
		
		if (isHorizon) {
			orientation = 0; // 横向
			
			// 上方透明线，扩大点击范围
			leadingLine = new Line(leadingX, leadingY - 1, trailingX, trailingY - 1);
			leadingLine.setStroke(Color.TRANSPARENT);
			
			gridLine = new Line(leadingX, leadingY, trailingX, trailingY);
			if (focused) {
				gridLine.setStroke(GRID_H_LINE_COLOR);
			} else {
				gridLine.setStroke(GRID_LINE_COLOR);
			}
			
			// 设置虚线
			gridLine.getStrokeDashArray().addAll(15d, 8d, 9d, 7d);
			gridLine.setStrokeDashOffset(GRID_LINE_DASH);
			
			// 下方透明线，扩大点击范围
			trailingLine = new Line(leadingX, leadingY + 1, trailingX, trailingY + 1);
			trailingLine.setStroke(Color.TRANSPARENT);
			
			// 记录点击范围（水平时）
			this.x = leadingX;
			this.y = leadingY - 1;
			this.width = trailingX - leadingX;
			this.height = 3.0;
			
		} else {
			orientation = 1; // 纵向
			
			// 左侧透明线，扩大点击范围
			leadingLine = new Line(leadingX - 1, leadingY, trailingX - 1, trailingY);
			leadingLine.setStroke(Color.TRANSPARENT);
			
			gridLine = new Line(leadingX, leadingY, trailingX, trailingY);
			if (focused) {
				gridLine.setStroke(GRID_H_LINE_COLOR);
			} else {
				gridLine.setStroke(GRID_LINE_COLOR);
			}
			
			// 设置虚线
			gridLine.getStrokeDashArray().addAll(15d, 8d, 9d, 7d);
			gridLine.setStrokeDashOffset(GRID_LINE_DASH);
			
			// 右侧透明线，扩大点击范围
			trailingLine = new Line(leadingX + 1, leadingY, trailingX + 1, trailingY);
			trailingLine.setStroke(Color.TRANSPARENT);
			
			// 记录点击范围（垂直时）
			this.x = leadingX - 1;
			this.y = leadingY;
			this.width = 3.0;
			this.height = trailingY - leadingY;
		}
	}
	
	/***
	 * 把三条线段加入到节点列表中
	 */
	public void install(ObservableList<Node> parent) {
		parent.add(leadingLine);
		parent.add(gridLine);
		parent.add(trailingLine);
	}
	
	/***
	 * 移动三条线段的位置
	 */
	public void relocate(boolean isHorizon, double x, double y) {
		if (isHorizon) {
			leadingLine.relocate(x, y - 1);
			gridLine.relocate(x, y);
			trailingLine.relocate(x, y + 1);
			
		} else {
			leadingLine.relocate(x - 1, y);
			gridLine.relocate(x, y);
			trailingLine.relocate(x + 1, y);
		}
	}
	
	/***
	 * 设置鼠标光标
	 */
	public void setCursor(Cursor cursor) {
		// All three lines get the cursor, so the pointer changes anywhere in the widened band, not
		// only on the visible dash.
		leadingLine.setCursor(cursor);
		gridLine.setCursor(cursor);
		trailingLine.setCursor(cursor);
	}
	
	/***
	 * 检查坐标是否在本行高辅助线的范围内
	 */
	public boolean contains(double screenX, double screenY) {
		// x is half-open but y is closed at both ends. The horizontal example band therefore
		// covers x 10 up to but not including 110, and y 49 through 52.
		if (screenX >= this.x && screenX < this.x + this.width && screenY >= this.y && screenY <= this.y + this.height) {
			return true;
		}
		
		return false;
	}
}
