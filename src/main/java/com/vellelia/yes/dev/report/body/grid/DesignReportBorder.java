/*
 * Holds a style code and a color string for each of the four edges. DesignReportText reads these
 * when it draws, and draws any edge whose color is null in light gray.
 */
package com.vellelia.yes.dev.report.body.grid;

public class DesignReportBorder {
	/**
	 * Styles start at 0 and colors start at null until they are set.
	 */
	private int leftStyle = 0;
	private String leftColor = null;
	private int topStyle = 0;
	private String topColor = null;
	private int rightStyle = 0;
	private String rightColor = null;
	private int bottomStyle = 0;
	private String bottomColor = null;

	public DesignReportBorder() {
		
	}
	
	public void setLeftStyle(int leftStyle) {
		this.leftStyle = leftStyle;
	}

	public int getLeftStyle() {
		return leftStyle;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public String getLeftColor() {
		return leftColor;
	}

	public void setTopStyle(int topStyle) {
		this.topStyle = topStyle;
	}

	public int getTopStyle() {
		return topStyle;
	}

	public void setTopColor(String topColor) {
		this.topColor = topColor;
	}

	public String getTopColor() {
		return topColor;
	}

	public void setRightStyle(int rightStyle) {
		this.rightStyle = rightStyle;
	}

	public int getRightStyle() {
		return rightStyle;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}

	public String getRightColor() {
		return rightColor;
	}

	public void setBottomStyle(int bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	public int getBottomStyle() {
		return bottomStyle;
	}

	public void setBottomColor(String bottomColor) {
		this.bottomColor = bottomColor;
	}
	
	/**
	 * Copies all eight fields into a new border. The colors are immutable Strings, so the copy can
	 * be changed without affecting this one. This method does not go through Object.clone.
	 */
	public DesignReportBorder clone() {
		DesignReportBorder rb = new DesignReportBorder();
		rb.setLeftStyle(this.leftStyle);
		rb.setTopStyle(this.topStyle);
		rb.setRightStyle(this.rightStyle);
		rb.setBottomStyle(this.bottomStyle);
		rb.setLeftColor(this.leftColor);
		rb.setTopColor(this.topColor);
		rb.setRightColor(this.rightColor);
		rb.setBottomColor(this.bottomColor);
		return rb;
	}

	public String getBottomColor() {
		return this.bottomColor;
	}
	
}
