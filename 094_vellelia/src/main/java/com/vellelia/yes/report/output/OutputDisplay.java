/*
 * Groups the presentation settings of a cell: font, border, image style, alignments, and the show
 * type, encoding, correction and margin values read through OutputCell. The font, border and image
 * style start as null. ensureImageStyle creates the image style on first use, and
 * OutputCell.setImageScaleType relies on it. clone copies the three nested objects through their
 * own clone methods and the remaining values directly.
 */
package com.vellelia.yes.report.output;

public class OutputDisplay {
	private OutputFont font = null;
	private OutputBorder border = null;
	private OutputImageStyle imageStyle = null;

	private int verticalAlignment = 1;
	private int horizontalAlignment = 1;
	
	/**
	 * These start as empty strings, not null. The OutputCell getters therefore return an empty
	 * string both when a display is missing and when the value was never set.
	 */
	private String showType = "";
	private String encodingType = "";
	private String errorCorrectionLevel = "";
	private int margin = 0;

	public OutputDisplay() {
	}

	/**
	 * @param font
	 */
	public void setFont(OutputFont font) {
		this.font = font;
	}

	/**
	 * @return the font
	 */
	public OutputFont getFont() {
		return this.font;
	}

	/**
	 * @return border
	 */
	public OutputBorder getBorder() {
		return this.border;
	}

	/**
	 * @param border
	 */
	public void setBorder(OutputBorder border) {
		this.border = border;
	}
	
	/**
	 * @param imageStyle
	 */
	public void setImageStyle(OutputImageStyle imageStyle) {
		this.imageStyle = imageStyle;
	}
	
	/**
	 * @return imageStyle
	 */
	public OutputImageStyle getImageStyle() {
		return this.imageStyle;
	}
	
	/**
	 * Returns the image style, creating it first if there is none.
	 */
	public OutputImageStyle ensureImageStyle() {
		if (this.imageStyle == null) {
			this.imageStyle = new OutputImageStyle();
		}
		
		return this.imageStyle;
	}
	
	/**
	 * @param verticalAlignment
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * @return verticalAlignment
	 */
	public int getVerticalAlignment() {
		return this.verticalAlignment;
	}

	/**
	 * @param horizontalAlignment
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	/**
	 * @return horizontalAlignment
	 */
	public int getHorizontalAlignment() {
		return this.horizontalAlignment;
	}


	/**
	 * 
	 * @param showType
	 */
	public void setShowType(String showType) {
		this.showType = showType;
	}
	
	/**
	 * 
	 * @return showType
	 */
	public String getShowType() {
		return this.showType;
	}
	
	/**
	 * 
	 * @param encodingType
	 */
	public void setEncodingType(String encodingType) {
		this.encodingType = encodingType;
	}
	
	/**
	 * 
	 * @return encodingType
	 */
	public String getEncodingType() {
		return this.encodingType;
	}
	
	/**
	 * 
	 * @return errorCorrectionLevel
	 */
	public String getErrorCorrectionLevel() {
		return this.errorCorrectionLevel;
	}

	public void setErrorCorrectionLevel( String errorCorrectionLevel ) {
		this.errorCorrectionLevel = errorCorrectionLevel;
	}
	
	/**
	 * 
	 * @return margin
	 */
	public int getMargin() {
		return this.margin;
	}

	public void setMargin( int margin ) {
		this.margin = margin;
	}
	
	/**
	 * A null font, border or image style stays null in the copy; a non-null one is replaced by its
	 * clone, so a new border set on the copy leaves the original alone. The strings are shared,
	 * and they are immutable.
	 */
	@Override
	public OutputDisplay clone() {
		OutputDisplay newObject = new OutputDisplay();
		
		newObject.setFont(this.font == null ? null : this.font.clone());
		newObject.setBorder(this.border == null ? null : this.border.clone());
		newObject.setImageStyle(this.imageStyle == null ? null : this.imageStyle.clone());
		
		newObject.setVerticalAlignment(this.verticalAlignment);
		newObject.setHorizontalAlignment(this.horizontalAlignment);
		newObject.setShowType(this.showType);
		newObject.setEncodingType(this.encodingType);
		newObject.setErrorCorrectionLevel(this.errorCorrectionLevel);
		newObject.setMargin(this.margin);
		
		return newObject;
	}
}
