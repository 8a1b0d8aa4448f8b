/*
 * Holds display settings for a report: scalar values for alignment, colors, show type, encoding,
 * error-correction level, margin and zero display, plus four optional child objects for font,
 * format, border and image style. The children start null. An ensure method creates one on first
 * use, and createChildMetaObject creates one for a matching tag name. getChildMetaObjects passes
 * all four child references to addAll2. clone deep-copies each child and copies the scalars
 * directly.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportDisplay extends AbstractMetaObject {
	private MetaReportFont font = null;
	private MetaReportFormat format = null;
	private MetaReportBorder border = null;
	private MetaReportImageStyle imageStyle = null;
	/**
	 * Both alignments default to 1, the margin to 0, and zero display to off with an empty
	 * replacement string.
	 */
	private Integer hAlign = 1;
	private Integer vAlign = 1;
	private String backColor = "";
	private String foreColor = "";
	private String showType = "";
	private String encodingType = "UTF-8";
	private String errorCorrectionLevel = "L";
	private Integer margin = 0;
	private Boolean enableZeroShow = false;
	private String zeroShowString = "";

	public static final String TAG_NAME = "Display";

	public MetaReportDisplay() {
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		// All four references are passed, null or not.
		addAll2(metaObjectList, this.font, this.format, this.border, this.imageStyle);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setFont(MetaReportFont font) {
		this.font = font;
	}

	public MetaReportFont getFont() {
		return font;
	}

	/**
	 * Creates and stores a font only when none exists. Repeated calls return that same object and
	 * never replace a font already set.
	 */
	public MetaReportFont ensureFont() {
		if (font == null) {
			font = new MetaReportFont();
		}
		return font;
	}

	public void setFormat(MetaReportFormat format) {
		this.format = format;
	}

	public MetaReportFormat getFormat() {
		return format;
	}

	/**
	 * Like ensureFont: builds a format once and returns the stored one afterwards.
	 */
	public MetaReportFormat ensureFormat() {
		if (format == null) {
			format = new MetaReportFormat();
		}
		return format;
	}

	public void setBorder(MetaReportBorder border) {
		this.border = border;
	}

	public MetaReportBorder getBorder() {
		return border;
	}

	/**
	 * Like ensureFont: builds a border once and returns the stored one afterwards.
	 */
	public MetaReportBorder ensureBorder() {
		if (border == null) {
			border = new MetaReportBorder();
		}
		return border;
	}

	public void setImageStyle(MetaReportImageStyle imageStyle) {
		this.imageStyle = imageStyle;
	}

	public MetaReportImageStyle getImageStyle() {
		return imageStyle;
	}

	/**
	 * Like ensureFont: builds an image style once and returns the stored one afterwards.
	 */
	public MetaReportImageStyle ensureImageStyle() {
		if (imageStyle == null) {
			imageStyle = new MetaReportImageStyle();
		}
		return imageStyle;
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

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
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

	public void setErrorCorrectionLevel(String level) {
		this.errorCorrectionLevel = level;
	}

	public String getErrorCorrectionLevel() {
		return errorCorrectionLevel;
	}

	public void setMargin(Integer margin) {
		this.margin = margin;
	}

	public Integer getMargin() {
		return margin;
	}

	public void setEnableZeroShow(Boolean enableZeroShow) {
		this.enableZeroShow = enableZeroShow;
	}

	public Boolean isEnableZeroShow() {
		return enableZeroShow;
	}

	public void setZeroShowString(String zeroShowString) {
		this.zeroShowString = zeroShowString;
	}

	public String getZeroShowString() {
		return zeroShowString;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentObject, Object node, String tagName,
			Object childMetaFactory, int classID) throws MetaException {
		// Any tag other than the four below returns null and changes nothing. Each match replaces
		// the existing child of that kind: a second Font tag discards the font built for the
		// first.
		AbstractMetaObject resultMetaObject = null;
		if ("Font".equals(tagName)) {
			font = new MetaReportFont();
			resultMetaObject = font;
		} else if ("Format".equals(tagName)) {
			format = new MetaReportFormat();
			resultMetaObject = format;
		} else if (MetaReportBorder.TAG_NAME.equals(tagName)) {
			border = new MetaReportBorder();
			resultMetaObject = border;
		} else if ("ImageStyle".equals(tagName)) {
			imageStyle = new MetaReportImageStyle();
			resultMetaObject = imageStyle;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built with newInstance, so it starts from constructor defaults before every
		// field is overwritten. Each non-null child is cloned, so editing the copy's font leaves
		// the original's font untouched; a null child stays null.
		MetaReportDisplay newObject = (MetaReportDisplay) newInstance();
		newObject.setFont(this.font == null ? null : (MetaReportFont) this.font.clone());
		newObject.setFormat(this.format == null ? null : (MetaReportFormat) this.format.clone());
		newObject.setBorder(this.border == null ? null : (MetaReportBorder) this.border.clone());
		newObject.setImageStyle(this.imageStyle == null ? null : (MetaReportImageStyle) this.imageStyle.clone());
		newObject.setHAlign(this.hAlign);
		newObject.setVAlign(this.vAlign);
		newObject.setBackColor(this.backColor);
		newObject.setForeColor(this.foreColor);
		newObject.setShowType(this.showType);
		newObject.setEncodingType(this.encodingType);
		newObject.setErrorCorrectionLevel(this.errorCorrectionLevel);
		newObject.setMargin(this.margin);
		newObject.setEnableZeroShow(this.enableZeroShow);
		newObject.setZeroShowString(this.zeroShowString);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportDisplay();
	}
}
