package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * A run of leaf columns of a grid: its first leaf column (x) and how many leaf columns it covers
 * (xSpan). Both stay -1 until set.
 */
public class ColumnSpan {

	private int x = -1;

	/**
	 * A value of -1 means not set yet, and the getters return it as is.
	 */
	private int xSpan = -1;

	public int getX() {
		return this.x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getXSpan() {
		return this.xSpan;
	}

	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}
}
