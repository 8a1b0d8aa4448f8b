/*
 * The edges are public and can change after construction, all four at once through setSpan or
 * right and bottom alone; equals and hashCode read all four edges, so changing a span held as a
 * hash key makes lookups miss it.
 */
package com.vellelia.yes.design.template.excel.grid.model;

/**
 * 单元格区域: left and right column, top and bottom row, all inclusive. Two spans with the same
 * four edges are equal.
 */
public class CellSpan {

	public int left = -1;

	public int top = -1;

	public int right = -1;

	public int bottom = -1;

	public CellSpan(int left, int top, int right, int bottom) {
		setSpan(left, top, right, bottom);
	}

	public void setSpan(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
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

	@Override
	public boolean equals(Object obj) {
		// Null is unequal here.
		if (!(obj instanceof CellSpan)) {
			return false;
		}
		CellSpan span = (CellSpan) obj;
		return left == span.left && top == span.top && right == span.right && bottom == span.bottom;
	}

	@Override
	public int hashCode() {
		// Example: edges 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
		return ((left * 31 + top) * 31 + right) * 31 + bottom;
	}
}
