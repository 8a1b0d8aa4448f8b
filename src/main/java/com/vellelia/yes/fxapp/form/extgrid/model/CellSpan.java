package com.vellelia.yes.fxapp.form.extgrid.model;

/**
 * A rectangle of grid cells: its left and right column and its top and bottom row. Two spans
 * are equal when they cover the same cells.
 */
public class CellSpan {
	/**
	 * -1 marks an edge not set. The constructor always overwrites all four.
	 */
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

	@Override
	public boolean equals(Object o) {
		// Null and other types are never equal.
		if (!(o instanceof CellSpan)) {
			return false;
		}
		CellSpan span = (CellSpan) o;
		return left == span.left && top == span.top && right == span.right && bottom == span.bottom;
	}

	@Override
	public int hashCode() {
		// Equal spans give equal hashes. Example: (1, 2, 3, 4) gives 31810. Overflow only wraps
		// the value.
		return ((left * 31 + top) * 31 + right) * 31 + bottom;
	}
}
