package com.vellelia.yes.report.template;

/**
 * An object embedded in a report page (text, image or chart), placed at x/y with its size.
 */
public abstract class ReportEmbedObject {
	/**
	 * The fields and type codes match OutputEmbedObject's; all four stay 0 until set.
	 */
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;

	/**
	 * 0 text, 1 image, 2 chart.
	 */
	public abstract int getType();

	public void setX(int x) {
		this.x = x;
	}
	public int getX() {
		return this.x;
	}

	public void setY(int y) {
		this.y = y;
	}
	public int getY() {
		return this.y;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	public int getHeight() {
		return this.height;
	}
}
