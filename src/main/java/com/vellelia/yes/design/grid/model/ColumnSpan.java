package com.vellelia.yes.design.grid.model;

/**
 * Column start and width in columns; both default to -1 when not set.
 */
public class ColumnSpan {
	private int x = -1;
	private int xSpan = -1;

	/**
	 * @param x
	 * @param xSpan
	 */
	public ColumnSpan(int x, int xSpan) {
		super();
		this.x = x;
		this.xSpan = xSpan;
	}
	
	public ColumnSpan() {
		super();
	}

	/**
	 * @param x the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @param xSpan the xSpan to set
	 */
	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}

	/**
	 * @return the xSpan
	 */
	public int getXSpan() {
		return xSpan;
	}
}
