/*
 * Holds a form element's display format: alignment, foreground, background and highlight colors,
 * and an optional font. The constructor copies these once from a MetaFormat, and the alignment and
 * color setters can change them afterwards. As a model object it names itself "Format" and reports
 * its font as its only child meta object. The constructor never sets the meta object reference;
 * only setMetaObject fills it.
 */
package com.vellelia.yes.mid.web.form.component;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import java.util.LinkedList;

public class Format extends AbstractModelObject {
	public static final String TAGNAME = "Format";

	/**
	 * The constructor overwrites both initial alignment values, so no instance keeps them.
	 */
	private int hAlign = -1;
	private int vAlign = 1;

	private String foreColor = "";
	private String backColor = "";

	private String highlightBackColor = "";

	private Font font = null;

	private AbstractMetaObject metaObject = null;
	
	private String nameInParent;
	
	public Format(MetaFormat aFormat){
		this.hAlign = aFormat.getHAlign();
		this.vAlign = aFormat.getVAlign();
		this.foreColor = aFormat.getForeColor();
		this.backColor = aFormat.getBackColor();
		this.highlightBackColor = aFormat.getHighlightBackColor();
		
		// A Font is built only when the format carries one; otherwise font stays null and getFont
		// returns null.
		MetaFont metaFont = aFormat.getFont();
		if (metaFont != null) {
			this.font = new Font();
			this.font.setName(metaFont.getName());
			this.font.setSize(metaFont.getSize());
			this.font.setBold(metaFont.isBold());
			this.font.setItalic(metaFont.isItalic());
		}
	}
	
	@Override
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public String getNameInParent() {
		// Without an explicit name the element is called "format", the lower-cased tag name.
		if (this.nameInParent != null && !this.nameInParent.isEmpty()) {
			return this.nameInParent;
		}
		return this.getTagName().toLowerCase();
	}
	

	public Font getFont() {
		return this.font;
	}

	public void setHighlightBackColor(String highlightBackColor) {
		this.highlightBackColor = highlightBackColor;
	}

	public String getHighlightBackColor() {
		return this.highlightBackColor;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int align) {
		hAlign = align;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int align) {
		vAlign = align;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String aColor) {
		foreColor = aColor;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String aColor) {
		backColor = aColor;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> anMetaList) {
		// The font is added even when null, so the list may gain a null entry.
		anMetaList.add(font);
	}
	
}
