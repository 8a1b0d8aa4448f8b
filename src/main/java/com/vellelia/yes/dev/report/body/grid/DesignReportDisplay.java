/*
 * Stores the display settings of a report cell: alignment, font, border, format, image style,
 * colors, the show-type strings with margin, and zero-value display. The plain setters replace
 * stored values. The ensure methods create a missing font, border, format or image style on the
 * first call and return the stored instance afterwards, so callers can edit it in place.
 */
package com.vellelia.yes.dev.report.body.grid;

public class DesignReportDisplay {
	/**
	 * Both alignments start at 1, which is also what DesignReportCell reports when it has no
	 * display.
	 */
	private int hAlign = 1;
	private int vAlign = 1;

	/**
	 * The nested objects stay null until they are set or created by an ensure method.
	 */
	private DesignReportFont font = null;
	private DesignReportBorder border = null;
	private DesignReportFormat format = null;
	private DesignReportImageStyle imageStyle = null;
	/**
	 * String settings start empty, not null, although the setters also accept null.
	 */
	private String foreColor = "";
	private String backColor = "";

	private String showType = "";
	private String encodingType = "";
	private String errorCorrectionLevel = "";
	private int margin = 0;

	/**
	 * Zero-value display starts off, with an empty replacement string.
	 */
	private boolean enableZeroShow = false;
	private String zeroShowString = "";

	public DesignReportDisplay() {

	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setFont(DesignReportFont font) {
		this.font = font;
	}

	public DesignReportFont getFont() {
		return font;
	}

	public void setBorder(DesignReportBorder border) {
		this.border = border;
	}

	public DesignReportBorder getBorder() {
		return border;
	}

	public DesignReportFormat getFormat() {
		return format;
	}

	public void setFormat(DesignReportFormat format) {
		this.format = format;
	}

	/**
	 * Repeated calls return the same border, so edits made through one reference are seen through
	 * all of them.
	 */
	public DesignReportBorder ensureBorder() {
		if (this.border == null) {
			this.border = new DesignReportBorder();
		}
		return this.border;
	}

	public DesignReportImageStyle getImageStyle() {
		return this.imageStyle;
	}

	public void setImageStyle(DesignReportImageStyle imageStyle) {
		this.imageStyle = imageStyle;
	}

	public DesignReportImageStyle ensureImageStyle() {
		if (this.imageStyle == null) {
			this.imageStyle = new DesignReportImageStyle();
		}
		return this.imageStyle;
	}

	public DesignReportFont ensureFont() {
		if (this.font == null) {
			this.font = new DesignReportFont();
		}
		return this.font;
	}

	public DesignReportFormat ensureFormat() {
		if (this.format == null) {
			this.format = new DesignReportFormat();
		}
		return this.format;
	}

	public void setForeColor(String forecolor) {
		this.foreColor = forecolor;
	}

	public String getForeColor() {
		return this.foreColor;
	}

	public void setBackColor(String backcolor) {
		this.backColor = backcolor;
	}

	public String getBackColor() {
		return this.backColor;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getShowType() {
		return this.showType;
	}

	public void setEncodingType(String encodingType) {
		this.encodingType = encodingType;
	}

	public String getEncodingType() {
		return this.encodingType;
	}

	public void setErrorCorrectionLevel(String errorCorrectionLevel) {
		this.errorCorrectionLevel = errorCorrectionLevel;
	}

	public String getErrorCorrectionLevel() {
		return this.errorCorrectionLevel;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getMargin() {
		return this.margin;
	}

	public void setEnableZeroShow(boolean enableZeroShow) {
		this.enableZeroShow = enableZeroShow;
	}

	public boolean isEnableZeroShow() {
		return this.enableZeroShow;
	}

	public void setZeroShowString(String zeroShowString) {
		this.zeroShowString = zeroShowString;
	}

	public String getZeroShowString() {
		return this.zeroShowString;
	}

}
