package com.vellelia.yes.report.template;

/**
 * The watermark of a report template: the image source, its size, and whether it repeats over the
 * page.
 */
public class ReportWaterprint {
	private String source = "";
	/**
	 * Stored as given; nothing here scales the image or checks for 0.
	 */
	private int width = 0;
	private int height = 0;
	private boolean repeat = false;

	public void setSource(String source) {
		this.source = source;
	}
	public String getSource() {
		return this.source;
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

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	public boolean isRepeat() {
		return this.repeat;
	}
}
