package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * Where a child of a grid layout stands: its column (x) and row (y) and how many columns and rows
 * it covers.
 */
public class CellLocation {

	private int x = 0;

	private int y = 0;

	private int xSpan = 1;

	private int ySpan = 1;

	/**
	 * Column first, then row, the reverse of CellID; spans are stored as given, with no check for
	 * zero or negative values.
	 */
	public CellLocation(int x, int y, int xSpan, int ySpan) {
		this.x = x;
		this.y = y;
		this.xSpan = xSpan;
		this.ySpan = ySpan;
	}

	public int getX() {
		return this.x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return this.y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getXSpan() {
		return this.xSpan;
	}

	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}

	public int getYSpan() {
		return this.ySpan;
	}

	public void setYSpan(int ySpan) {
		this.ySpan = ySpan;
	}
}
