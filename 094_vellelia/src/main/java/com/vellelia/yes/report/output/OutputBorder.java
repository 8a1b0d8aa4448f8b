/*
 * Holds a style number and a color for each of the four sides of a cell border. All four sides
 * start with style 0 and no color until they are set. The clone copies the styles by value but
 * hands the same OutputColor objects to the copy, so the copy and the original share their colors.
 */
package com.vellelia.yes.report.output;

public class OutputBorder {
	private int leftStyle = 0;
	private OutputColor leftColor = null;
	
	private int topStyle = 0;
	private OutputColor topColor = null;
	
	private int rightStyle = 0;
	private OutputColor rightColor = null;
	
	private int bottomStyle = 0;
	private OutputColor bottomColor = null;
	
	public OutputBorder() {
	}
	
	public void setLeftStyle(int leftStyle) {
		this.leftStyle = leftStyle;
	}
	
	public int getLeftStyle() {
		return leftStyle;
	}
	
	public void setLeftColor(OutputColor leftColor) {
		this.leftColor = leftColor;
	}
	
	public OutputColor getLeftColor() {
		return leftColor;
	}
	
	public void setTopStyle(int topStyle) {
		this.topStyle = topStyle;
	}
	
	public int getTopStyle() {
		return topStyle;
	}
	
	public void setTopColor(OutputColor topColor) {
		this.topColor = topColor;
	}
	
	public OutputColor getTopColor() {
		return topColor;
	}
	
	public void setRightStyle(int rightStyle) {
		this.rightStyle = rightStyle;
	}
	
	public int getRightStyle() {
		return rightStyle;
	}
	
	public void setRightColor(OutputColor rightColor) {
		this.rightColor = rightColor;
	}
	
	public OutputColor getRightColor() {
		return rightColor;
	}
	
	public void setBottomStyle(int bottomStyle) {
		this.bottomStyle = bottomStyle;
	}
	
	public int getBottomStyle() {
		return bottomStyle;
	}
	
	public void setBottomColor(OutputColor bottomColor) {
		this.bottomColor = bottomColor;
	}
	
	public OutputColor getBottomColor() {
		return bottomColor;
	}
	
	/**
	 * Builds the copy through the setters. An OutputColor changed in place afterwards shows in
	 * both borders, while a later setLeftStyle on either border affects only that border.
	 */
	@Override
	public OutputBorder clone() {
		OutputBorder newObject = new OutputBorder();
		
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
