/*
 * Holds the scale-type code for an image cell, starting at 1, and copies it through clone.
 */
package com.vellelia.yes.report.output;

/**
 * 图片单元格样式
 */
public class OutputImageStyle {
	
	// 图片缩放方式
	private int imageScaleType = 1;
	
	public int getImageScaleType() {
		return imageScaleType;
	}
 
	public void setImageScaleType(int value) {
		this.imageScaleType = value;
	}

	@Override
	public OutputImageStyle clone() {
		OutputImageStyle instance = new OutputImageStyle();
		instance.setImageScaleType(this.imageScaleType);
		return instance;
	}
	
}
