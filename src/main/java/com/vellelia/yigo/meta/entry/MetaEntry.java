package com.vellelia.yigo.meta.entry;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A folder of the menu tree (element Entry; the root of Entry.xml is one too): entries and entry
 * items in file order.
 */
public class MetaEntry extends AbstractCompositeObject implements Iterable<AbstractCompositeObject> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Entry";

	private String key = "";
	private String caption = "";
	private String icon = "";
	private String visible = "";
	private String style = "";
	private boolean open = false;
	/**
	 * Unlike the other text fields, project starts as null, so getProject may return null.
	 */
	private String project = null;
	private String path = "";
	private MetaBaseScript onClick = null;

	private ArrayList<AbstractCompositeObject> children = new ArrayList<AbstractCompositeObject>();

	/**
	 * Entries share the type constants of MetaEntryItem; an entry reports ENTRY.
	 */
	@Override
	public int getCompositeType() {
		return MetaEntryItem.ENTRY;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getVisible() {
		return this.visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public boolean isOpen() {
		return this.open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/** The key of the project the entry belongs to. */
	public String getProject() {
		return this.project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	/** The path of the entry in the menu tree (keys joined by '/'). */
	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The script run when the entry is clicked (child OnClick); null when none. */
	public MetaBaseScript getOnClick() {
		return this.onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public void add(AbstractCompositeObject child) {
		this.children.add(child);
	}

	public AbstractCompositeObject get(int index) {
		return this.children.get(index);
	}

	public int size() {
		return this.children.size();
	}

	public void clear() {
		this.children.clear();
	}

	/** The direct child entry or entry item of that key; null when there is none. */
	public AbstractCompositeObject findChild(String key) {
		for (AbstractCompositeObject child : this.children) {
			String childKey = child instanceof MetaEntry ? ((MetaEntry) child).getKey() : ((MetaEntryItem) child).getKey();
			if (key.equals(childKey)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The entry or entry item of that key anywhere below this entry (depth first, in file order);
	 * null when there is none.
	 */
	public AbstractCompositeObject findBy(String key) {
		AbstractCompositeObject found = this.findChild(key);
		// The loop stops at the first folder that yields a match, so later folders are not
		// searched.
		for (int i = 0; (found == null) && (i < this.children.size()); i++) {
			AbstractCompositeObject child = this.children.get(i);
			if (child instanceof MetaEntry) {
				found = ((MetaEntry) child).findBy(key);
			}
		}
		return found;
	}

	/** Removes the entry or entry item from wherever it stands below this entry; false when it is not found (or null). */
	public boolean removeBy(AbstractCompositeObject item) {
		if (item == null) {
			return false;
		}
		if (this.children.remove(item)) {
			return true;
		}
		for (AbstractCompositeObject child : this.children) {
			if ((child instanceof MetaEntry) && ((MetaEntry) child).removeBy(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Iterator<AbstractCompositeObject> iterator() {
		return this.children.iterator();
	}

	/**
	 * The OnClick script comes before the entries and items.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.onClick);
		list.addAll(this.children);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A second OnClick replaces the first. Only Entry and EntryItem tags join the children, in
	 * file order; any other tag returns null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractCompositeObject child = null;
		if ("OnClick".equals(tagName)) {
			return this.onClick = new MetaBaseScript("OnClick");
		}
		if (TAG_NAME.equals(tagName)) {
			child = new MetaEntry();
		} else if (MetaEntryItem.TAG_NAME.equals(tagName)) {
			child = new MetaEntryItem();
		}
		if (child != null) {
			this.children.add(child);
		}
		return child;
	}

	/**
	 * Builds a MetaEntry directly rather than through newInstance. OnClick and every child are
	 * cloned, so the copy shares no tree with the original.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaEntry newObject = new MetaEntry();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.icon = this.icon;
		newObject.visible = this.visible;
		newObject.style = this.style;
		newObject.open = this.open;
		newObject.project = this.project;
		newObject.path = this.path;
		newObject.onClick = this.onClick == null ? null : (MetaBaseScript) this.onClick.clone();
		for (AbstractCompositeObject child : this.children) {
			newObject.children.add((AbstractCompositeObject) child.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEntry();
	}
}
