package com.vellelia.yigo.meta.flatcanvas.common;

/**
 * A point of the canvas.
 */
public class Point {

	public double x = 0;

	public double y = 0;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}
