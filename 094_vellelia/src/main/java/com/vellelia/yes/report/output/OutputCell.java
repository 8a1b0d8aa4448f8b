/*
 * Describes one rendered grid cell: its text or image URL, colors, display settings, merge span,
 * overflow handling and the template cell it came from. Display values are read through the
 * optional OutputDisplay, with fixed defaults when there is none: image scale, show type, encoding
 * type, error correction level and margin. Setting the image scale creates that display on demand.
 * RowMeasure reads the overflow type and text to grow rows or shrink fonts. clone gives a shallow
 * copy that shares the display, colors and template cell with the original.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yes.report.template.ReportCell;

public class OutputCell {
	/**
	 * Values for the type field; type starts at 0, so a new cell is a Text cell.
	 */
	public final static int Text = 0;
	public final static int Image = 1;

	/**
	 * the type of the output cell,
	 */
	private int type = 0;
	private String text = null;
	private String imageURL = null;

	private OutputColor backColor = null;

	private OutputColor foreColor = null;

	private OutputDisplay display = null;

	private boolean isMerged = false;
	private boolean isMergedHead = false; // used only when isMerged is true
	private int mergedRowSpan = 0; // used only when isMerged is true
	private int mergedColumnSpan = 0; // used only when isMerged is true

	/**
	 * Read by RowMeasure: 1 makes shrinkToSize reduce the font until the text fits the row, and 2
	 * makes measureHeight grow the row to fit the text; 0 is handled by neither.
	 */
	private int overflowType = 0;
	private boolean fillEmptyContent = false;

	private int imageSourceType = 1;
	
	/**
	 * Save the template cell for later usage
	 */
	private ReportCell templateCell = null;

	public OutputCell() {
	}

	/**
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param imageURL
	 */
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	/**
	 * @return imageURL
	 */
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * @return backColor
	 */
	public OutputColor getBackColor() {
		return backColor;
	}

	/**
	 * @param backColor
	 */
	public void setBackColor(OutputColor backColor) {
		this.backColor = backColor;
	}

	/**
	 * @return foreColor
	 */
	public OutputColor getForeColor() {
		return foreColor;
	}

	/**
	 * @param foreColor
	 */
	public void setForeColor(OutputColor foreColor) {
		this.foreColor = foreColor;
	}

	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}

	public boolean isMerged() {
		return this.isMerged;
	}

	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}

	public boolean isMergedHead() {
		return this.isMergedHead;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}

	public int getMergedRowSpan() {
		return this.mergedRowSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public int getMergedColumnSpan() {
		return this.mergedColumnSpan;
	}

	public void setOverflowType(int overflowType) {
		this.overflowType = overflowType;
	}

	public int getOverflowType() {
		return this.overflowType;
	}

	public void setFillEmptyContent(boolean fillEmptyContent) {
		this.fillEmptyContent = fillEmptyContent;
	}

	public boolean isFillEmptyContent() {
		return this.fillEmptyContent;
	}

	public void setImageSourceType(int imageSourceType) {
		this.imageSourceType = imageSourceType;
	}

	public int getImageSourceType() {
		return this.imageSourceType;
	}

	/**
	 * Without a display or image style this returns 1 and creates neither; only setImageScaleType
	 * creates them.
	 */
	public int getImageScaleType() {
		if (this.display != null && this.display.getImageStyle() != null) {
			return this.display.getImageStyle().getImageScaleType();
		} else {
			return 1;
		}
	}

	/**
	 * Creates the display, and inside it the image style, when either is missing. If the display
	 * is shared with a clone, both cells get the new scale type.
	 */
	public void setImageScaleType(int imageScaleType) {
		if (this.display == null) {
			this.display = new OutputDisplay();
		}

		this.display.ensureImageStyle().setImageScaleType(imageScaleType);
	}

	public OutputDisplay getDisplay() {
		return display;
	}

	public void setDisplay(OutputDisplay display) {
		this.display = display;
	}

	public void setTemplateCell(ReportCell templateCell) {
		this.templateCell = templateCell;
	}
	
	public ReportCell getTemplateCell() {
		return this.templateCell;
	}
	
	/**
	 * Returns an empty string rather than null when the cell has no display. The encoding type and
	 * error correction level getters do the same, and getMargin returns 0.
	 */
	public String getShowType() {
		if (display == null) {
			return "";
		}
		
		return display.getShowType();
	}
	
	public String getEncodingType() {
		if (display == null) {
			return "";
		}
		
		return display.getEncodingType();
	}
	
	public String getErrorCorrectionLevel() {
		if (display == null) {
			return "";
		}
		
		return display.getErrorCorrectionLevel();
	}
	
	public int getMargin() {
		if (display == null) {
			return 0;
		}
		
		return display.getMargin();
	}
	
	/**
	 * Shallow copy: the display, colors and template cell are the same objects as in the original.
	 * When shrinkToSize changes the font inside one cell's display, the copy sees the new size
	 * too.
	 */
	@Override
	public OutputCell clone() {
		OutputCell newObject = new OutputCell();
		newObject.setType(this.type);
		newObject.setText(this.text);
		newObject.setImageURL(this.imageURL);

		newObject.setBackColor(this.backColor);
		newObject.setForeColor(this.foreColor);
		newObject.setDisplay(this.display);
		newObject.setMerged(this.isMerged);
		newObject.setMergedHead(this.isMergedHead);
		newObject.setMergedRowSpan(this.mergedRowSpan);
		newObject.setMergedColumnSpan(this.mergedColumnSpan);
		newObject.setOverflowType(this.overflowType);
		newObject.setFillEmptyContent(this.fillEmptyContent);
		newObject.setImageSourceType(this.imageSourceType);
		newObject.setTemplateCell(this.templateCell);
		
		return newObject;
	}
}
