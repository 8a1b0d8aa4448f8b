/*
 * Groups the display settings of a report cell: font, data format, border, image style, barcode
 * and QR options, margin and alignment. The four object settings start null, meaning none set, and
 * every other field has a fixed default. clone builds a new display whose font, format and border
 * come from their own clone methods. The image style object stays shared.
 */
package com.vellelia.yes.report.template;

public class ReportDisplay {
	/**
	 * Any of the four object settings may stay null; clone checks font, format and border for null
	 * before cloning them, so a null source gives a null copy.
	 */
	private ReportFont font = null;
	private ReportFormat format = null; //格式
	private ReportBorder border = null; //边框
	private ReportImageStyle imageStyle = null; //图片样式
	
	/**
	 * The three barcode strings default to empty rather than null.
	 */
	private String showType = ""; //条码类型
	private String encondingType = ""; //编码
	private String errorCorrectionLevel= ""; //二维码纠错等级

	private int margin = 0;
	
	/**
	 * Both alignment codes start at 1, and clone carries them over unchanged.
	 */
	private int hAlign = 1;
	private int vAlign = 1;
	
	public void setFont(ReportFont font) {
		this.font = font;
	}
	public ReportFont getFont() {
		return this.font;
	}
	
	public void setFormat(ReportFormat format) {
		this.format = format;
	}
	public ReportFormat getFormat() {
		return this.format;
	}
	
	public ReportBorder getBorder() {
		return this.border;
	}
	public void setBorder(ReportBorder border) {
		this.border = border;
	}
	
	public ReportImageStyle getImageStyle() {
		return this.imageStyle;
	}
	public void setImageStyle(ReportImageStyle imageStyle) {
		this.imageStyle = imageStyle;
	}
	
	public void setShowType(String type) {
		this.showType = type;
	}
	public String getShowType() {
		return this.showType;
	}
	
	public void setEnCodingType(String type) {
		this.encondingType = type;
	}
	public String getEnCodingType() {
		return this.encondingType;
	}

	public String getErrorCorrectionLevel() {
		return this.errorCorrectionLevel;
	}
	public void setErrorCorrectionLevel(String level) {
		this.errorCorrectionLevel = level;
	}
	
	public int getMargin() {
		return this.margin;
	}
	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}
	public int getHAlign() {
		return this.hAlign;
	}
	
	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}
	public int getVAlign() {
		return this.vAlign;
	}
	
	/**
	 * imageStyle is shared with the source, so a clone keeps the source's image scale type.
	 */
	public ReportDisplay clone(){
		ReportDisplay newObject = new ReportDisplay();
		newObject.setFont(this.font == null ? null : this.font.clone());
		newObject.setFormat(this.format == null ? null : this.format.clone());
		newObject.setBorder(this.border == null ? null : this.border.clone());
		newObject.setImageStyle(this.imageStyle);
		newObject.setShowType(this.showType);
		newObject.setEnCodingType(this.encondingType);
		newObject.setErrorCorrectionLevel(this.errorCorrectionLevel);
		newObject.setMargin(this.margin);
		newObject.setHAlign(this.hAlign);
		newObject.setVAlign(this.vAlign);
		return newObject;
	}
}
