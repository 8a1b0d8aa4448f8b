/*
 * Describes a leaf menu entry with a key, caption and href; it reports composite type
 * MENUENTRYITEM and has no child meta objects.
 */
package com.vellelia.yes.mid.mobile.web.form.component.tree;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractCompositeModelObject;

import java.util.LinkedList;

public class MenuEntryItem extends AbstractCompositeModelObject {

	/**
	 * MENUENTRYITEM and MENUENTRY are the values getCompositeType can use to tell leaf items from
	 * entries; this class always returns the former.
	 */
	public static final int MENUENTRYITEM = 0;

	public static final int MENUENTRY = 1;

	public static final String TAGNAME = "MenuEntryItem";

	private String key;

	private String caption;

	private String href;

	private String nameInParent;

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// Falls back to the lowercased tag name, menuentryitem, when no name was set or an empty
		// one was, so the result is never null or empty.
		if (this.nameInParent == null || this.nameInParent.isEmpty()) {
			return this.getTagName().toLowerCase();
		} else {
			return this.nameInParent;
		}
	}

	public String getKey() {
		return key;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> coll) {

	}

	@Override
	public int getCompositeType() {
		return MENUENTRYITEM;
	}
}
