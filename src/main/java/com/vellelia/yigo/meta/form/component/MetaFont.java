/*
 * Holds font settings as a name, a size, bold, italic, underline and underline color, plus a
 * default flag. It reads no child tags, lists no child objects, and builds its clone field by
 * field.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFont extends AbstractMetaObject {
	public static final String TAG_NAME = "Font";
	private boolean defaultValue = false;

	private String name = "";
	/**
	 * Starts at -1 until setSize gives a value.
	 */
	private int size = -1;
	/**
	 * The three styles are boxed Booleans, so null, the start value, stays apart from an explicit
	 * false.
	 */
	private Boolean bold = null;
	private Boolean italic = null;
	private Boolean underline = null;
	private String underlineColor = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * isBold and getBold read the same field and may give null, so unboxing the result into a
	 * boolean throws NullPointerException while the style is unset.
	 */
	public Boolean isBold() {
		return bold;
	}

	public Boolean getBold() {
		return bold;
	}

	public void setBold(Boolean bold) {
		this.bold = bold;
	}

	public Boolean isItalic() {
		return italic;
	}

	public Boolean getItalic() {
		return italic;
	}

	public void setItalic(Boolean italic) {
		this.italic = italic;
	}

	public Boolean isUnderline() {
		return underline;
	}

	public void setUnderline(Boolean underline) {
		this.underline = underline;
	}

	public String getUnderlineColor() {
		return underlineColor;
	}

	public void setUnderlineColor(String underlineColor) {
		this.underlineColor = underlineColor;
	}

	public boolean isDefault() {
		return defaultValue;
	}

	public void setDefault(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Builds a fresh object instead of calling super.clone, so the copy holds only what the
		// setters below give it.
		MetaFont newObject = new MetaFont();
		newObject.setName(name);
		newObject.setSize(size);
		newObject.setBold(bold);
		newObject.setItalic(italic);
		newObject.setUnderline(underline);
		newObject.setUnderlineColor(underlineColor);
		newObject.setDefault(defaultValue);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFont();
	}
}
