/*
 * Holds the four sides of a cell border, each as an int style and a colour string, copied from
 * template metadata. clone gives a separate object with the same eight values. createStyleKey
 * joins those values so borders with equal settings get equal keys.
 */
package com.vellelia.yes.excel.template;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;

public class ExcelBorder {
	/**
	 * These defaults only survive in objects built by the private constructor, because the
	 * metadata constructor overwrites every field.
	 */
	private int leftStyle = 0;
	private String leftColor = "";
	private int topStyle = 0;
	private String topColor = "";
	private int rightStyle = 0;
	private String rightColor = "";
	private int bottomStyle = 0;
	private String bottomColor = "";
	
	/**
	 * Reached only through clone, which then sets all eight fields itself.
	 */
	private ExcelBorder() {
	}

	public ExcelBorder(MetaExcelBorder border) {
		leftStyle = border.getLeftStyle();
		leftColor = border.getLeftColor();
		topStyle = border.getTopStyle();
		topColor = border.getTopColor();
		rightStyle = border.getRightStyle();
		rightColor = border.getRightColor();
		bottomStyle = border.getBottomStyle();
		bottomColor = border.getBottomColor();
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
	
	public String getBottomColor() {
		return bottomColor;
	}
	
	@Override
	public ExcelBorder clone() {
		ExcelBorder border = new ExcelBorder();
		border.setLeftColor(leftColor);
		border.setTopColor(topColor);
		border.setRightColor(rightColor);
		border.setBottomColor(bottomColor);
		border.setLeftStyle(leftStyle);
		border.setTopStyle(topStyle);
		border.setRightStyle(rightStyle);
		border.setBottomStyle(bottomStyle);
		return border;
	} 
	
	/**
	 * 生成key
	 */
	public String createStyleKey() {
		// Order is left, top, right, bottom, with style before colour and # between them; left
		// style 1 colour 000000 and other sides style 0 with empty colour give
		// "1#000000#0##0##0#".
		return leftStyle + "#" + leftColor + "#" + topStyle + "#" + topColor + "#" + rightStyle + "#" + rightColor + "#" + bottomStyle + "#" + bottomColor;
	}
}
