/*
 * Groups a report cell's display settings: four optional child objects (font, format, border,
 * image style) and scalar settings such as alignment, colors, show type, encoding,
 * error-correction level, margin and zero display. The child objects stay null until they are
 * created, either by createChildMetaObject during loading or by the ensure methods. The getters
 * can therefore return null, but the ensure methods never do. getChildMetaObjects hands all four
 * child references to addAll2. clone deep-copies each non-null child through that child's own
 * clone and copies the scalars directly.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportDisplay extends AbstractMetaObject {
	/**
	 * The four child references start null, so code that must not see null should call the
	 * matching ensure method instead of the getter.
	 */
	private MetaReportFont font = null;
	private MetaReportFormat format = null;
	private MetaReportBorder border = null;
	private MetaReportImageStyle imageStyle = null;
	/**
	 * Both alignments default to 1, the encoding to "UTF-8" and the error-correction level to "L".
	 * A copy from newInstance starts with these values before clone overwrites them.
	 */
	private int hAlign = 1;
	private int vAlign = 1;
	private String backColor = "";
	private String foreColor = "";
	private String showType = "";
	private String encodingType = "UTF-8";
	private String errorCorrectionLevel = "L";
	private int margin = 0;
	/**
	 * Zero display is off by default, and its replacement string starts empty.
	 */
	private boolean enableZeroShow = false;
	private String zeroShowString = "";
	public static final String TAG_NAME = "Display";

	public void getChildMetaObjects(LinkedList<Object> lst) {
		addAll2(lst, new Object[] { this.font, this.format, this.border, this.imageStyle });
	}

	public String getTagName() {
		return "Display";
	}

	public void setFont(MetaReportFont font) {
		this.font = font;
	}

	public MetaReportFont getFont() {
		return this.font;
	}

	/**
	 * Creates the font on the first call and returns the same instance afterwards, so repeated
	 * calls never replace settings already made on it.
	 */
	public MetaReportFont ensureFont() {
		if (this.font == null) {
			this.font = new MetaReportFont();
		}
		return this.font;
	}

	public void setFormat(MetaReportFormat format) {
		this.format = format;
	}

	public MetaReportFormat getFormat() {
		return this.format;
	}

	public MetaReportFormat ensureFormat() {
		if (this.format == null) {
			this.format = new MetaReportFormat();
		}
		return this.format;
	}

	public void setBorder(MetaReportBorder border) {
		this.border = border;
	}

	public MetaReportBorder getBorder() {
		return this.border;
	}

	public MetaReportBorder ensureBorder() {
		if (this.border == null) {
			this.border = new MetaReportBorder();
		}
		return this.border;
	}

	public void setImageStyle(MetaReportImageStyle imageStyle) {
		this.imageStyle = imageStyle;
	}

	public MetaReportImageStyle getImageStyle() {
		return this.imageStyle;
	}

	public MetaReportImageStyle ensureImageStyle() {
		if (this.imageStyle == null) {
			this.imageStyle = new MetaReportImageStyle();
		}
		return this.imageStyle;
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

	public String getBackColor() {
		return this.backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getForeColor() {
		return this.foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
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

	public void setErrorCorrectionLevel(String s) {
		this.errorCorrectionLevel = s;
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

	/**
	 * Each recognized tag ("Font", "Format", "Border", "ImageStyle", matched case-sensitively)
	 * replaces the current child with a new empty object and returns it for the caller to fill. A
	 * repeated tag therefore discards the object created by the earlier one. Any other tag returns
	 * null and leaves the children unchanged.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv formProject, Object context, Object xmlElement, String tagName, Object xmlDocument, int version) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("Font".equals(tagName)) {
			this.font = new MetaReportFont();
			resultMetaObject = this.font;
		} else if ("Format".equals(tagName)) {
			this.format = new MetaReportFormat();
			resultMetaObject = this.format;
		} else if ("Border".equals(tagName)) {
			this.border = new MetaReportBorder();
			resultMetaObject = this.border;
		} else if ("ImageStyle".equals(tagName)) {
			this.imageStyle = new MetaReportImageStyle();
			resultMetaObject = this.imageStyle;
		}
		return resultMetaObject;
	}

	/**
	 * Children are cloned rather than shared, so changes to the copy's font or border do not reach
	 * the original. A null child stays null on the copy.
	 */
	public AbstractMetaObject clone() {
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

	public AbstractMetaObject newInstance() {
		return new MetaReportDisplay();
	}
}
