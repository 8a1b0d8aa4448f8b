/*
 * Stores one grid selection as a section index plus left, top, right and bottom bounds, which
 * setSelectedRange replaces all together.
 */
package com.vellelia.yes.dev.report.body.grid;

class SelectedRange {
	/**
	 * Every field starts at -1, and each getter returns -1 until setSelectedRange first runs.
	 */
	private int	selectedSection	= -1;

	public int getSection() {
		return this.selectedSection;
	}

	private int	selectedLeft	= -1;

	public int getLeft() {
		return this.selectedLeft;
	}

	private int	selectedTop	= -1;

	public int getTop() {
		return this.selectedTop;
	}

	private int	selectedRight	= -1;

	public int getRight() {
		return this.selectedRight;
	}

	private int	selectedBottom	= -1;

	public int getBottom() {
		return this.selectedBottom;
	}

	public void setSelectedRange(int section, int left, int top, int right, int bottom) {
		this.selectedSection = section;
		this.selectedLeft = left;
		this.selectedTop = top;
		this.selectedRight = right;
		this.selectedBottom = bottom;
	}

	@Override
	public String toString() {
		// Joins the five values with semicolons, so setSelectedRange(0, 1, 2, 3, 4) gives
		// 0;1;2;3;4.
		return this.selectedSection + ";" + this.selectedLeft + ";" + this.selectedTop + ";" + this.selectedRight + ";" + this.selectedBottom;
	}
}
