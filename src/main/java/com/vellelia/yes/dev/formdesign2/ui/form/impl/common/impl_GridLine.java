/*
 * Draws one dashed grid line of a design component as three parallel Line nodes: a visible centre
 * line between two transparent lines set one pixel to either side, all given the same cursor. The
 * constructor records a 3-pixel-thick hit box around the line. relocate moves the lines and the
 * box, contains tests against the box, and install adds the three nodes to a caller's child list.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

public class impl_GridLine {

	private static final Color GRID_LINE_COLOR = Color.LIGHTGRAY;
	private static final Color GRID_H_LINE_COLOR = Color.RED;
	private static final double GRID_LINE_DASH = 3;

	private BaseDesignComponent2 component = null;

	private int index = -1;
	/**
	 * 0 for horizontal and 1 for vertical, set once in the constructor.
	 */
	private int orientation = -1;
	private Line lineBefore = null;
	private Line lineCenter = null;
	private Line lineAfter = null;

	private double x = 0, y = 0, width = 0, height = 0; // 线条的命中区域
	
	public impl_GridLine(BaseDesignComponent2 component, boolean horizontal, int index, double startX, double startY,
			double endX, double endY, boolean highLight) {
		this.component = component;
		this.index = index;

		if (horizontal) {
			this.orientation = 0;

			this.lineBefore = new Line(startX, startY - 1, endX, endY - 1);
			this.lineBefore.setStroke(Color.TRANSPARENT);

			this.lineCenter = new Line(startX, startY, endX, endY);
			if (highLight) {
				this.lineCenter.setStroke(impl_GridLine.GRID_H_LINE_COLOR);
			} else {
				this.lineCenter.setStroke(impl_GridLine.GRID_LINE_COLOR);
			}
			// Dash pattern of 15, 8, 9, 7 shifted by GRID_LINE_DASH; highlighted lines differ from
			// plain ones only in colour.
			this.lineCenter.getStrokeDashArray().addAll(15d, 8d, 9d, 7d);
			this.lineCenter.setStrokeDashOffset(impl_GridLine.GRID_LINE_DASH);

			this.lineAfter = new Line(startX, startY + 1, endX, endY + 1);
			this.lineAfter.setStroke(Color.TRANSPARENT);

			// The hit box starts one pixel before the line and is 3 thick, covering all three
			// lines; e.g. a line from (10,50) to (110,50) gives x 10, y 49, width 100, height 3.
			this.x = startX;
			this.y = startY - 1;
			this.width = endX - startX;
			this.height = 3;
		} else {
			this.orientation = 1;

			this.lineBefore = new Line(startX - 1, startY, endX - 1, endY);
			this.lineBefore.setStroke(Color.TRANSPARENT);

			this.lineCenter = new Line(startX, startY, endX, endY);
			if (highLight) {
				this.lineCenter.setStroke(impl_GridLine.GRID_H_LINE_COLOR);
			} else {
				this.lineCenter.setStroke(impl_GridLine.GRID_LINE_COLOR);
			}
			this.lineCenter.getStrokeDashArray().addAll(15d, 8d, 9d, 7d);
			this.lineCenter.setStrokeDashOffset(impl_GridLine.GRID_LINE_DASH);

			this.lineAfter = new Line(startX + 1, startY, endX + 1, endY);
			this.lineAfter.setStroke(Color.TRANSPARENT);

			this.x = startX - 1;
			this.y = startY;
			this.width = 3;
			this.height = endY - startY;
		}
	}

	public void install(ObservableList<Node> children) {
		children.add(this.lineBefore);
		children.add(this.lineCenter);
		children.add(this.lineAfter);
	}

	/**
	 * Moves the lines and the box origin, but width and height stay as built. horizontal must
	 * match the constructor's orientation, or the one-pixel offsets fall on the wrong axis.
	 */
	public void relocate(boolean horizontal, double startX, double startY) {
		if (horizontal) {
			this.lineBefore.relocate(startX, startY - 1);
			this.lineCenter.relocate(startX, startY);
			this.lineAfter.relocate(startX, startY + 1);

			this.x = startX;
			this.y = startY - 1;
		} else {
			this.lineBefore.relocate(startX - 1, startY);
			this.lineCenter.relocate(startX, startY);
			this.lineAfter.relocate(startX + 1, startY);

			this.x = startX - 1;
			this.y = startY;
		}
	}

	public void setCursor(Cursor cursor) {
		this.lineBefore.setCursor(cursor);
		this.lineCenter.setCursor(cursor);
		this.lineAfter.setCursor(cursor);
	}
	
	/**
	 * The right edge is excluded but the bottom edge is included, so a box at y 49 with height 3
	 * accepts y from 49 through 52.
	 */
	public boolean contains(double x, double y) {
		if (x >= this.x && x < this.x + this.width && y >= this.y && y <= this.y + this.height) {
			return true;
		}
		
		return false;
	}
}
