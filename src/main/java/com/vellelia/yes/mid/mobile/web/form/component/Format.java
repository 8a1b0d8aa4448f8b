/*
 * Format settings for a model node, copied from a MetaFormat when the object is built. The copied
 * values are the fore color, the back color and, when the meta has one, a font. The font is the
 * only child reported for traversal, so it is walked after the format's own policy has run.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import java.util.LinkedList;

/*
 * 格式设置
 */
public class Format extends AbstractModelObject {
	public static final String TAGNAME = "Format";
	private String foreColor = "";
	private String backColor = "";
	private Font font = null;

	/**
	 * The constructor does not set this field; it stays null until setMetaObject is called.
	 */
	private AbstractMetaObject metaObject = null;

	/**
	 * metaFormat must be non-null. The font is copied field by field into a new Font, so later
	 * changes to the meta font are not seen here.
	 */
	public Format(MetaFormat metaFormat) {
		this.foreColor = metaFormat.getForeColor();
		this.backColor = metaFormat.getBackColor();
		MetaFont metaFont = metaFormat.getFont();
		if (metaFont != null) {
			this.font = new Font();
			this.font.setName(metaFont.getName());
			this.font.setSize(metaFont.getSize());
			this.font.setBold(metaFont.isBold());
			this.font.setItalic(metaFont.isItalic());
		}
	}

	private String nameInParent;

	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public String getNameInParent() {
		if (this.nameInParent == null || this.nameInParent.isEmpty()) {
			// With no name set, this gives "format".
			return this.getTagName().toLowerCase();
		}
		return this.nameInParent;
	}

	public Font getFont() {
		return font;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childObjectsList) {
		// The font may be null; traversal skips null children, so a format without a font has no
		// descendants.
		childObjectsList.add(this.font);
	}
}
