package com.vellelia.yes.fxwd.engrid;

/**
 * A rectangle of cells, given by its left and right column and its top and bottom row.
 */
public class CellSpan {
	/**
	 * The only constructor always overwrites these -1 defaults.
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
}
