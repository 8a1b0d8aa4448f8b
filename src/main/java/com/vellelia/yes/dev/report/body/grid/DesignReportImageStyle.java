/*
 * Holds one mutable integer image scale setting, which starts at 1.
 */
package com.vellelia.yes.dev.report.body.grid;

public class DesignReportImageStyle {

	private int imageScaleType = 1;

	public int getImageScaleType() {
		return imageScaleType;
	}

	/**
	 * Stores any int as given, with no range check.
	 */
	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}
}
