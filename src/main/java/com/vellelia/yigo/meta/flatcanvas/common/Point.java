package com.vellelia.yigo.meta.flatcanvas.common;

/**
 * A point of the canvas, in whole pixels.
 */
public class Point {

	/**
	 * Public and changed in place; every holder of this point sees the change.
	 */
	public int x = 0;

	public int y = 0;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * A point from layout coordinates, rounded to the nearest pixel.
	 */
	public Point(double x, double y) {
		// Halves round up: 2.5 gives 3 and -2.5 gives -2.
		this((int) Math.round(x), (int) Math.round(y));
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
