/*
 * Holds a color string and an integer style for each of six border lines of a report cell: top, a
 * vertical center line, bottom, left, a horizontal center line and right. Each line's color and
 * style are set and read on their own through setter and getter pairs, and nothing links one
 * line's values to another's.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportTransCellBorderInfo {
	/**
	 * Every color starts as an empty string and every style as 0, so a line that is never set
	 * reads back those defaults.
	 */
	private String topColor = "";
	private int topStyle = 0;
	/**
	 * The accessors for the two center lines use the spellings VCenter and HCenter, not vCenter
	 * and hCenter.
	 */
	private String vCenterColor = "";
	private int vCenterStyle = 0;
	private String bottomColor = "";
	private int bottomStyle = 0;
	private String leftColor = "";
	private int leftStyle = 0;
	private String hCenterColor = "";
	private int hCenterStyle = 0;
	private String rightColor = "";
	private int rightStyle = 0;
	
	public void setTopColor(String topColor) {
		this.topColor = topColor;
	}

	public String getTopColor() {
		return topColor;
	}

	public void setTopStyle(int topStyle) {
		this.topStyle = topStyle;
	}

	public int getTopStyle() {
		return topStyle;
	}
	
	public void setVCenterColor(String vCenterColor) {
		this.vCenterColor = vCenterColor;
	}

	public String getVCenterColor() {
		return vCenterColor;
	}

	public void setVCenterStyle(int vCenterStyle) {
		this.vCenterStyle = vCenterStyle;
	}

	public int getVCenterStyle() {
		return vCenterStyle;
	}

	public void setBottomColor(String bottomColor) {
		this.bottomColor = bottomColor;
	}

	public String getBottomColor() {
		return bottomColor;
	}

	public void setBottomStyle(int bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	public int getBottomStyle() {
		return bottomStyle;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public String getLeftColor() {
		return leftColor;
	}

	public void setLeftStyle(int leftStyle) {
		this.leftStyle = leftStyle;
	}

	public int getLeftStyle() {
		return leftStyle;
	}

	public void setHCenterColor(String hCenterColor) {
		this.hCenterColor = hCenterColor;
	}

	public String getHCenterColor() {
		return hCenterColor;
	}

	public void setHCenterStyle(int hCenterStyle) {
		this.hCenterStyle = hCenterStyle;
	}

	public int getHCenterStyle() {
		return hCenterStyle;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}

	public String getRightColor() {
		return rightColor;
	}

	public void setRightStyle(int rightStyle) {
		this.rightStyle = rightStyle;
	}

	public int getRightStyle() {
		return rightStyle;
	}
}
