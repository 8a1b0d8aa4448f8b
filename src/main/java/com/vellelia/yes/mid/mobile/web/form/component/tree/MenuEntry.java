/*
 * Holds a menu entry's key and caption and reports tag "MenuEntry" and composite type
 * MenuEntryItem.MENUENTRY. It adds no child meta objects, and its name in its parent falls back to
 * the tag name.
 */
package com.vellelia.yes.mid.mobile.web.form.component.tree;

import com.vellelia.yes.mid.mobile.web.form.base.GenericCompositeCollection;

import java.util.LinkedList;

/**
 * A menu entry of a menu bar: its key and caption, and its items and nested entries in order.
 */
public class MenuEntry extends GenericCompositeCollection {

	public static final String TAGNAME = "MenuEntry";

	private String key;

	private String caption;

	private String nameInParent;

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public int getCompositeType() {
		return MenuEntryItem.MENUENTRY;
	}

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// A null or empty name falls back to the lowercased tag, "menuentry".
		if (nameInParent != null && !nameInParent.isEmpty()) {
			return nameInParent;
		}
		return getTagName().toLowerCase();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
}
