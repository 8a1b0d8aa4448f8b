/*
 * A mutable value type for a rectangle of grid cells. Its four bounds are public fields and also
 * have accessors, and equals and hashCode compare all four, so spans can be compared and used as
 * keys by value.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * A rectangle of grid cells, given by its left and right column and its top and bottom row
 * (all inclusive).
 */
public class CellSpan {

	public int left = -1;

	public int top = -1;

	public int right = -1;

	public int bottom = -1;

	public CellSpan(int left, int top, int right, int bottom) {
		// The constructor goes through setSpan, so the four bounds are assigned in one place.
		setSpan(left, top, right, bottom);
	}

	public void setSpan(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return this.left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return this.top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return this.right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return this.bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellSpan)) {
			return false;
		}
		CellSpan s = (CellSpan) o;
		return this.left == s.left && this.top == s.top && this.right == s.right && this.bottom == s.bottom;
	}

	@Override
	public int hashCode() {
		// Mixes all four bounds, matching equals, so equal spans hash alike; e.g. left 1, top 2,
		// right 3, bottom 4 gives ((1*31+2)*31+3)*31+4 = 31810.
		return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
	}
}
