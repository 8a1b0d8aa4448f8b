/*
 * A model object for one grouping node of a tree menu bar: a key, a caption, an open flag, an icon
 * and an integer style, plus one collection of child items. The collection is created once and
 * returned by reference, so callers add children to it directly. It is also the only child meta
 * object reported to traversal.
 */
package com.vellelia.yes.mid.web.form.component.bar.treemenubar;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.common.def.TreeMenuBarType;

import java.util.LinkedList;

/**
 * A grouping entry of a tree menu: key, caption, open state, icon and style, and its child items and
 * entries in order.
 */
public class TreeMenuEntry extends AbstractModelObject implements ITreeMenuBarItem {

	public static final String TAGNAME = "TreeMenuEntry";

	private String key = "";

	private String caption = "";

	private boolean open = false;

	private String icon = "";

	private int style = TreeMenuBarType.GROUPTREE;

	private String nameInParent;

	/**
	 * Final, so the same collection lasts for the whole life of the entry and getChildItems always
	 * returns that one instance.
	 */
	private final EntryItemCollection childItems = new EntryItemCollection();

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
		// Null and empty both count as unset: with neither set, the result is "treemenuentry".
		if (nameInParent == null || nameInParent.isEmpty()) {
			return getTagName().toLowerCase();
		}
		return nameInParent;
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

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getStyle() {
		return style;
	}

	/** The style by its name (GroupTree / Tree). */
	public void setStyle(String style) {
		// Stores the integer code from TreeMenuBarType.parse, so getStyle returns a number, not
		// the name passed in here.
		this.style = TreeMenuBarType.parse(style);
	}

	public EntryItemCollection getChildItems() {
		return childItems;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(childItems);
	}
}
