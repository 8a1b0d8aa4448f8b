package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * Where a child of a column layout stands: its row and its first (x1) and last (x2) column.
 */
public class ColumnPos {

	private int rowIndex = -1;

	private int x1 = -1;

	private int x2 = -1;

	public ColumnPos(int rowIndex, int x1, int x2) {
		this.rowIndex = rowIndex;
		this.x1 = x1;
		this.x2 = x2;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getX1() {
		return this.x1;
	}

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public int getX2() {
		return this.x2;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	/**
	 * The number of columns the child covers.
	 */
	public int getXSpan() {
		// Both ends count, so x1 = 2 and x2 = 4 give 3 columns; x2 below x1 gives zero or less.
		return this.x2 - this.x1 + 1;
	}
}
