/*
 * Holds the four sides of a cell border, each as an integer style and a color string, defaulting
 * to style 0 and an empty color. change() reports whether any side differs from the defaults of a
 * newly built MetaExcelBorder. clone() makes an independent copy of the eight side values.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import java.util.Objects;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;

/**
 * 边框
 */
public class InDesignGridBorder {
	
	private int leftStyle = 0;
	private String leftColor = "";
	private int topStyle = 0;
	private String topColor = "";
	private int rightStyle = 0;
	private String rightColor = "";
	private int bottomStyle = 0;
	private String bottomColor = "";
	/**
	 * Stores the result of change(); it is set on the first difference found and nothing in this
	 * class clears it.
	 */
	private boolean change = false;
	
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
	 * Copies all eight side values through the setters but not the change flag, so the copy starts
	 * at false and computes its own flag on its first change() call.
	 */
	@Override
	public InDesignGridBorder clone(){
		InDesignGridBorder newObject = new InDesignGridBorder();
		newObject.setLeftStyle(leftStyle);
		newObject.setTopStyle(topStyle);
		newObject.setRightStyle(rightStyle);
		newObject.setBottomStyle(bottomStyle);
		newObject.setLeftColor(leftColor);
		newObject.setTopColor(topColor);
		newObject.setRightColor(rightColor);
		newObject.setBottomColor(bottomColor);
		return newObject;
	}
	public String getBottomColor() {
		return bottomColor;
	}
	
	/**
	 * Builds a new MetaExcelBorder on every call and compares it side by side: colors with
	 * Objects.equals, so a null on either side compares without throwing, and styles as plain
	 * ints. Because the stored flag is never reset, a border that once differed keeps returning
	 * true.
	 */
	public boolean change(){
		MetaExcelBorder border = new MetaExcelBorder();
		if(!Objects.equals(border.getBottomColor(), this.bottomColor))
		{
			change = true;
		}
		if(!Objects.equals(border.getLeftColor(), this.leftColor))
		{
			change = true;
		}
		if(!Objects.equals(border.getTopColor(), this.topColor))
		{
			change = true;
		}
		if(!Objects.equals(border.getRightColor(), this.rightColor))
		{
			change = true;
		}
		if(border.getBottomStyle() != this.bottomStyle)
		{
			change = true;
		}
		if(border.getRightStyle() != this.rightStyle)
		{
			change = true;
		}
		if(border.getTopStyle() != this.topStyle)
		{
			change = true;
		}
		if(border.getLeftStyle() != this.leftStyle)
		{
			change = true;
		}
		return change;
	}
}
