/*
 * Holds a style code and a colour string for each of the four sides of a cell border. Each side
 * starts as SolidNormal with colour "#000000". That holds both for new instances and for the
 * shared default, which a static block builds once when the class loads. clone gives an
 * independent copy, so a caller can adjust one border without touching the default or the source.
 */
package com.vellelia.yes.report.template;

public class ReportBorder {
	/**
	 * Built in the static block below; getDefaultReportBorder returns this one instance rather
	 * than a copy.
	 */
	private static final ReportBorder defaultReportBorder;
	static {
		defaultReportBorder = new ReportBorder();
		defaultReportBorder.setLeftColor("#000000");
		defaultReportBorder.setTopColor("#000000");
		defaultReportBorder.setRightColor("#000000");
		defaultReportBorder.setBottomColor("#000000");
		
		defaultReportBorder.setLeftStyle(BorderStyle.SolidNormal);
		defaultReportBorder.setTopStyle(BorderStyle.SolidNormal);
		defaultReportBorder.setRightStyle(BorderStyle.SolidNormal);
		defaultReportBorder.setBottomStyle(BorderStyle.SolidNormal);
	}
	
	/**
	 * These initialisers already give every new border the values the static block sets, so the
	 * default ends up identical to a plain new ReportBorder.
	 */
	private int leftStyle = BorderStyle.SolidNormal;
	private String leftColor = "#000000";
	
	private int topStyle = BorderStyle.SolidNormal;
	private String topColor = "#000000";
	
	private int rightStyle = BorderStyle.SolidNormal;
	private String rightColor = "#000000";
	
	private int bottomStyle = BorderStyle.SolidNormal;
	private String bottomColor = "#000000";
	
	public void setLeftStyle(int style) {
		this.leftStyle = style;
	}
	public int getLeftStyle() {
		return this.leftStyle;
	}
	public void setLeftColor(String color) {
		this.leftColor = color;
	}
	public String getLeftColor() {
		return this.leftColor;
	}
	
	public void setTopStyle(int style) {
		this.topStyle = style;
	}
	public int getTopStyle() {
		return this.topStyle;
	}
	public void setTopColor(String color) {
		this.topColor = color;
	}
	public String getTopColor() {
		return this.topColor;
	}
	
	public void setRightStyle(int style) {
		this.rightStyle = style;
	}
	public int getRightStyle() {
		return this.rightStyle;
	}
	public void setRightColor(String color) {
		this.rightColor = color;
	}
	public String getRightColor() {
		return this.rightColor;
	}
	
	public void setBottomStyle(int style) {
		this.bottomStyle = style;
	}
	public int getBottomStyle() {
		return this.bottomStyle;
	}
	public void setBottomColor(String color) {
		this.bottomColor = color;
	}
	public String getBottomColor() {
		return this.bottomColor;
	}
	
	/**
	 * Returns the same shared instance on every call, so a change made through its setters is seen
	 * by every later caller; a caller that edits a border can work on clone() of it instead.
	 */
	public static ReportBorder getDefaultReportBorder() {
		return defaultReportBorder;
	}
	
	/**
	 * Copies all four style codes and all four colour strings into a new instance; strings are
	 * immutable, so the copy and the source share nothing that either can change.
	 */
	public ReportBorder clone(){
		ReportBorder newObject = new ReportBorder();
		newObject.setLeftColor(this.leftColor);
		newObject.setTopColor(this.topColor);
		newObject.setRightColor(this.rightColor);
		newObject.setBottomColor(this.bottomColor);

		newObject.setLeftStyle(this.leftStyle);
		newObject.setTopStyle(this.topStyle);
		newObject.setRightStyle(this.rightStyle);
		newObject.setBottomStyle(this.bottomStyle);
		return newObject;
	}
}
