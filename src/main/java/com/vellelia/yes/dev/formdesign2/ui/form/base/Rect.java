package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * A rectangle in layout coordinates, kept per region by border-like panels for layout and hit
 * tests.
 */
public class Rect {

	private double x = 0;

	private double y = 0;

	private double width = 0;

	private double height = 0;

	public void setRect(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getWidth() {
		return this.width;
	}

	public double getHeight() {
		return this.height;
	}

	/**
	 * Whether the point lies inside, edges included on the left and top.
	 */
	public boolean containts(double x, double y) {
		// Right and bottom edges are outside, so regions that share an edge never both hit: x 10
		// with width 5 covers 10 up to, but not including, 15.
		return x >= this.x && x < this.x + this.width && y >= this.y && y < this.y + this.height;
	}
}
