package com.vellelia.yes.dev.geom;

/**
 * Integer point; x and y are open for the geometry routines to move.
 */
public class GPoint {
	/**
	 * Public and mutable; copy a point before passing it on if it must not change.
	 */
	public int x = 0;
	public int y = 0;

	public GPoint() {
	}

	public GPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
