/*
 * Holder for a cell's display settings, with plain getters and setters and no logic. It covers
 * alignment, overflow, colors, padding, font, underline, show type, encoding type, error
 * correction level, margin, image scale, zero display and empty-content filling. Boxed fields can
 * hold null, distinct from any number or boolean, while colors and the show and encoding strings
 * start as empty strings. The image scale value is set with setImageScaleType and read with
 * getImageScaleTyle.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportCellDisplayInfo {
	/**
	 * Boxed types start as null, so an unset alignment, overflow, padding or font value differs
	 * from 0 or false.
	 */
	private Integer hAlign = null;
	private Integer vAlign = null;
	private Integer overflowType = null;
	/**
	 * Colors start as an empty string, unlike fontName, which starts as null.
	 */
	private String backColor = "";
	private Integer leftPadding = null;
	private Integer topPadding = null;
	private Integer rightPadding = null;
	private Integer bottomPadding = null;
	private String foreColor = "";
	private String fontName = null;
	private Integer fontSize = null;
	private Boolean bold = null;
	private Boolean italic = null;
	/**
	 * Boxed like the fields above but initialised to -1, so it is non-null unless null is set
	 * explicitly.
	 */
	private Integer underlineStyle = -1;
	private String showType = "";
	private String encodingType = "";
	private String errorCorrectionLevel = "";
	/**
	 * A primitive that starts at 0 and cannot be null.
	 */
	private int margin = 0;
	/**
	 * Starts at -1 and is read through getImageScaleTyle.
	 */
	private int imageScaleType = -1;
	/**
	 * The zero-display flag and its replacement string are set independently; the string keeps its
	 * value when the flag is false.
	 */
	private boolean enableZeroShow = false;
	private String zeroShowString = "";
	/**
	 * A primitive false by default, with no null state, unlike bold and italic.
	 */
	private boolean fillEmptyContent = false;

	public void setFillEmptyContent(boolean fillEmptyContent) {
		this.fillEmptyContent = fillEmptyContent;
	}

	public boolean isFillEmptyContent() {
		return fillEmptyContent;
	}
	
	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	/**
	 * The getter name differs from the setter's, but it returns imageScaleType.
	 */
	public int getImageScaleTyle() {
		return imageScaleType;
	}
	
	public void setHAlign(Integer hAlign) {
		this.hAlign = hAlign;
	}

	public Integer getHAlign() {
		return hAlign;
	}

	public void setVAlign(Integer vAlign) {
		this.vAlign = vAlign;
	}

	public Integer getVAlign() {
		return vAlign;
	}

	public void setOverflowType(Integer overflowType) {
		this.overflowType = overflowType;
	}

	public Integer getOverflowType() {
		return overflowType;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setLeftPadding(Integer leftPadding) {
		this.leftPadding = leftPadding;
	}

	public Integer getLeftPadding() {
		return leftPadding;
	}

	public void setTopPadding(Integer topPadding) {
		this.topPadding = topPadding;
	}

	public Integer getTopPadding() {
		return topPadding;
	}

	public void setRightPadding(Integer rightPadding) {
		this.rightPadding = rightPadding;
	}

	public Integer getRightPadding() {
		return rightPadding;
	}

	public void setBottomPadding(Integer bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public Integer getBottomPadding() {
		return bottomPadding;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setBold(Boolean bold) {
		this.bold = bold;
	}

	/**
	 * Returns the boxed value, so assigning it to a primitive boolean while it is null throws
	 * NullPointerException.
	 */
	public Boolean isBold() {
		return bold;
	}

	public Integer getUnderlineStyle() {
		return underlineStyle;
	}

	public void setUnderlineStyle(Integer underlineStyle) {
		this.underlineStyle = underlineStyle;
	}

	public void setItalic(Boolean italic) {
		this.italic = italic;
	}

	/**
	 * Like isBold, this can return null when italic was never set.
	 */
	public Boolean isItalic() {
		return italic;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getShowType() {
		return showType;
	}

	public void setEncodingType(String encodingType) {
		this.encodingType = encodingType;
	}

	public String getEncodingType() {
		return encodingType;
	}

	public void setErrorCorrectionLevel(String errorCorrectionLevel) {
		this.errorCorrectionLevel = errorCorrectionLevel;
	}

	public String getErrorCorrectionLevel() {
		return errorCorrectionLevel;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getMargin() {
		return margin;
	}

	public void setEnableZeroShow(boolean enableZeroShow) {
		this.enableZeroShow = enableZeroShow;
	}

	public boolean isEnableZeroShow() {
		return enableZeroShow;
	}

	public void setZeroShowString(String zeroShowString) {
		this.zeroShowString = zeroShowString;
	}

	public String getZeroShowString() {
		return zeroShowString;
	}
}
