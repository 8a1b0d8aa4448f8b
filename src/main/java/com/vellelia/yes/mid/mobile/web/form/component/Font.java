/*
 * Carries a component format's font for the mobile form model: name, size, bold and italic,
 * defaulting to empty, -1 and false.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;

import java.util.LinkedList;

/**
 * The font of a component's format (name, size, bold, italic), copied from its MetaFont.
 */
public class Font extends AbstractModelObject {

	public static final String TAGNAME = "Font";

	private String name = "";

	private int size = -1;

	private boolean bold = false;

	private boolean italic = false;

	private String nameInParent = "font";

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

	public boolean isBold() {
		return bold;
	}

	/**
	 * Takes a Boolean so that a null from the meta object reads as false.
	 */
	public void setBold(Boolean bold) {
		this.bold = Boolean.TRUE.equals(bold);
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(Boolean italic) {
		this.italic = Boolean.TRUE.equals(italic);
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public String getNameInParent() {
		return nameInParent;
	}

	/**
	 * A font has no child model objects, so nothing is added.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
}
