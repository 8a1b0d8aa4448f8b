/*
 * Groups a cell's display settings: optional font, format and border children plus alignment,
 * colours and text wrapping. Children come from Font, Format and Border nodes during loading, or
 * are created on demand through the ensure methods. clone deep-copies each child that is present,
 * and isDefault reports whether nothing differs from a freshly built display.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExcelDisplay extends AbstractMetaObject {

	private MetaExcelFont font = null;
	private MetaExcelFormat format = null;
	private MetaExcelBorder border = null;
	//水平方向
	private int hAlign = 1;
	//垂直方向
	private int vAlign = 1;
	//背景色
	private String backColor = "";
	//前景色
	private String foreColor = "";
	//是否换行
	private boolean wrapText = false;

	public static final String TAG_NAME = "Display";


	@Override
	public void getChildMetaObjects(LinkedList<Object> c) {
		// Hands all three child references to addAll2, including any that are still null.
		this.addAll2(c, this.font,this.format,this.border);
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public void setFont(MetaExcelFont font) {
		this.font = font;
	}

	public MetaExcelFont getFont() {
		return font;
	}

	/**
	 * Creates the font on first use and keeps it. Once this is called, isDefault returns false
	 * even if the new font holds only defaults, because isDefault only tests for null;
	 * ensureFormat and ensureBorder behave the same way.
	 */
	public MetaExcelFont ensureFont() {
		if (this.font == null) {
			this.font = new MetaExcelFont();
		}
		return this.font;
	}

	public void setFormat(MetaExcelFormat format) {
		this.format = format;
	}

	public MetaExcelFormat getFormat() {
		return format;
	}

	public MetaExcelFormat ensureFormat() {
		if (this.format == null) {
			this.format = new MetaExcelFormat();
		}
		return this.format;
	}

	public void setBorder(MetaExcelBorder border) {
		this.border = border;
	}

	public MetaExcelBorder getBorder() {
		return border;
	}

	public MetaExcelBorder ensureBorder() {
		if (this.border == null) {
			this.border = new MetaExcelBorder();
		}
		return this.border;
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

	public boolean isWrapText() {
		return wrapText;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	/**
	 * Each matching node replaces the current child with a new empty one that the caller then
	 * fills, so a second Font node discards the first. Unknown node names return null and leave
	 * the fields unchanged.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String nodeName, Object m, int metaType) throws MetaException {
		AbstractMetaObject object = null;
		if ("Font".equals(nodeName)) {
			font = new MetaExcelFont();
			object = font;
		} else if ("Format".equals(nodeName)) {
			format = new MetaExcelFormat();
			object = format;
		} else if (MetaExcelBorder.TAG_NAME.equals(nodeName)) {
			border = new MetaExcelBorder();
			object = border;
		}
		return object;
	}

	public AbstractMetaObject clone() {
		MetaExcelDisplay newObject = (MetaExcelDisplay) this.newInstance();
		newObject.setFont(this.font == null ? null : (MetaExcelFont) this.font.clone());
		newObject.setFormat(this.format == null ? null : (MetaExcelFormat) this.format.clone());
		newObject.setBorder(this.border == null ? null : (MetaExcelBorder) this.border.clone());
		newObject.setHAlign(this.hAlign);
		newObject.setVAlign(this.vAlign);
		newObject.setBackColor(this.backColor);
		newObject.setForeColor(this.foreColor);
		newObject.setWrapText(this.wrapText);
		return newObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaExcelDisplay();
	}
	
	/**
	 * 是否为默认
	 * @return
	 */
	public boolean isDefault(){
		// A border whose own isDefault is true still makes this display non-default, since only
		// the presence of each child is checked.
		return  foreColor.isEmpty() &&
				backColor.isEmpty() &&
				hAlign == 1  &&
				vAlign == 1  &&
				wrapText == false  &&
				font == null &&
				border == null &&
				format == null
				;
	}

}
