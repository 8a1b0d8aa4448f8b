/*
 * Holds three look values a component can override: back color, fore color and font size, which
 * start as empty strings and 0. It has no tag name and no children, so it builds nothing from a
 * document by itself. clone copies the three values into a new base object, and getType gives the
 * kind code that subclasses replace.
 */
package com.vellelia.yigo.meta.form.component.view.overrides;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBaseComponentOverrides extends AbstractMetaObject {
	private String backColor = "";

	/**
	 * The kind of overrides (an OverridesType code); -1 for the base kind, subclasses give theirs.
	 */
	public int getType() {
		return -1;
	}
	private String foreColor = "";
	/**
	 * This is a boxed Integer, so a caller may store null through setFontSize, while 0 is the
	 * value a new object starts with.
	 */
	private Integer fontSize = 0;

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

	public Integer getFontSize() {
		return fontSize;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is created directly as MetaBaseComponentOverrides, not through newInstance, so
		// it is always of this exact class. Strings and Integer are immutable, so sharing their
		// references leaves the two objects independent.
		MetaBaseComponentOverrides newObject = new MetaBaseComponentOverrides();
		newObject.setBackColor(backColor);
		newObject.setForeColor(foreColor);
		newObject.setFontSize(fontSize);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBaseComponentOverrides();
	}
}
