/*
 * Holds a single image scale type code, which starts at 1.
 */
package com.vellelia.yes.report.template;

public class ReportImageStyle {
	private int imageScaleType = 1;
	
	public void setImageScaleType(int imageScaleTyle) {
		this.imageScaleType = imageScaleTyle;
	}
	public int getImageScaleType() {
		return imageScaleType;
	}
}
