/*
 * Holds display formatting: fore, back and highlight back colors, horizontal and vertical
 * alignment codes, an optional font and a default flag. A Font child tag creates the font, which
 * is then the only child object it lists. Clone makes a new instance through newInstance and
 * copies each field, passing the font through its own clone.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFormat extends AbstractMetaObject {
	public static final String TAG_NAME = "Format";
	/**
	 * Null until a Font tag is read or setFont is called; clone keeps a null font null.
	 */
	private MetaFont font = null;
	private boolean defaultValue = false;

	private String foreColor = "";
	private String backColor = "";
	private String highlightBackColor = "";
	/**
	 * Both alignment codes are parsed from names at construction: the horizontal one from an empty
	 * string, the vertical one from "Center".
	 */
	private int hAlign = HAlignment.parse("");
	private int vAlign = VAlignment.parse("Center");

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

	public String getHighlightBackColor() {
		return highlightBackColor;
	}

	public void setHighlightBackColor(String highlightBackColor) {
		this.highlightBackColor = highlightBackColor;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public MetaFont getFont() {
		return font;
	}

	public void setFont(MetaFont font) {
		this.font = font;
	}

	public boolean isDefault() {
		return defaultValue;
	}

	public void setDefault(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, font);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated Font tag replaces the earlier font; any other tag gives null.
		if ("Font".equals(tagName)) {
			font = new MetaFont();
			return font;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance gives a plain MetaFormat, so the copy starts from the field defaults above
		// before each setter overwrites one.
		MetaFormat newObject = (MetaFormat) newInstance();
		newObject.setForeColor(foreColor);
		newObject.setBackColor(backColor);
		newObject.setHighlightBackColor(highlightBackColor);
		newObject.setHAlign(hAlign);
		newObject.setVAlign(vAlign);
		newObject.setFont(font == null ? null : (MetaFont) font.clone());
		newObject.setDefault(defaultValue);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormat();
	}
}
