package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 单元格区域: left and right column, top and bottom row, all inclusive.
 */
public class CellSpan {

	/**
	 * Fields are public and no equals is defined, so spans compare by identity; a single cell at
	 * row 2, column 3 is (3, 2, 3, 2).
	 */
	public int left = -1;

	public int top = -1;

	public int right = -1;

	public int bottom = -1;

	public CellSpan(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}
}
