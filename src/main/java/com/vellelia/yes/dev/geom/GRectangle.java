package com.vellelia.yes.dev.geom;

/**
 * Integer rectangle given by its edges; left and top are inside, right and bottom outside.
 */
public class GRectangle {
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;

	public GRectangle() {
	}

	public GRectangle(int left, int top, int right, int bottom) {
		setBounds(left, top, right, bottom);
	}

	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public boolean contains(int x, int y) {
		// (0,0,10,5) contains (9,4) but not (10,4). A rectangle with right <= left or bottom <=
		// top contains no point.
		return left <= x && x < right && top <= y && y < bottom;
	}
}
