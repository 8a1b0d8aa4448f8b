/*
 * Models an ordered list of operations and nested menus, plus the menu's own key, caption,
 * formulas, style and an optional action script. Items are appended as their tags are read, looked
 * up by index or by key with a linear scan, and handed on by getChildMetaObjects after the action.
 * clone copies the settings and clones every item in order, so nested menus are copied as deeply
 * as their own clone goes.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The operations of a form or of the common definitions (element OperationCollection), in file
 * order. A nested OperationCollection is a menu: it has a key and caption of its own and holds
 * operations and further menus.
 */
public class MetaOperationCollection extends KeyPairCompositeObject implements Iterable<KeyPairCompositeObject> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "OperationCollection";

	/** getObjectType() of a menu. */
	public static final int OBJECT_TYPE = 1;

	/**
	 * Holds MetaOperation and MetaOperationCollection objects mixed, in the order they were added;
	 * getObjectType, 0 for an operation and 1 for a menu, tells them apart.
	 */
	private ArrayList<KeyPairCompositeObject> items = new ArrayList<KeyPairCompositeObject>();

	private String key = "";
	private String caption = "";
	private String enable = "";
	private String visible = "";
	private String enableDependency = "";
	private String visibleDependency = "";
	private String icon = "";
	private String cssClass = "";
	private boolean selfDisable = false;
	private MetaBaseScript action = null;

	@Override
	public int getObjectType() {
		return OBJECT_TYPE;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getEnable() {
		return this.enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getVisible() {
		return this.visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getEnableDependency() {
		return this.enableDependency;
	}

	public void setEnableDependency(String enableDependency) {
		this.enableDependency = enableDependency;
	}

	public String getVisibleDependency() {
		return this.visibleDependency;
	}

	public void setVisibleDependency(String visibleDependency) {
		this.visibleDependency = visibleDependency;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCssClass() {
		return this.cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public boolean isSelfDisable() {
		return this.selfDisable;
	}

	public void setSelfDisable(boolean selfDisable) {
		this.selfDisable = selfDisable;
	}

	public MetaBaseScript getAction() {
		return this.action;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	public void add(KeyPairCompositeObject item) {
		this.items.add(item);
	}

	public KeyPairCompositeObject get(int index) {
		// Throws IndexOutOfBoundsException for an index below zero or not below size().
		return this.items.get(index);
	}

	/** The direct item (operation or menu) of that key; null when there is none. */
	public KeyPairCompositeObject get(String key) {
		// Scans only the direct items, not those inside nested menus, and returns the first match,
		// so with duplicate keys the later items are never found.
		for (KeyPairCompositeObject item : this.items) {
			if (item.getKey().equals(key)) {
				return item;
			}
		}
		return null;
	}

	public boolean contains(String key) {
		return this.get(key) != null;
	}

	public void remove(String key) {
		// One call removes at most one item, the one get finds.
		KeyPairCompositeObject item = this.get(key);
		if (item != null) {
			this.items.remove(item);
		}
	}

	public int size() {
		return this.items.size();
	}

	public void clear() {
		this.items.clear();
	}

	@Override
	public Iterator<KeyPairCompositeObject> iterator() {
		// Returns the list's own iterator, so adding or removing items while iterating makes the
		// next step throw ConcurrentModificationException, while remove through the iterator does
		// change this collection.
		return this.items.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The action comes before the items, which follow in list order; a null action is still
		// passed to addAll.
		addAll(list, new Object[] { this.action });
		list.addAll(this.items);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// An Operation tag or a nested OperationCollection tag each appends a new empty item at
		// the end; an Action tag replaces the menu's action; any other tag returns null.
		if (MetaOperation.TAG_NAME.equals(tagName)) {
			MetaOperation operation = new MetaOperation();
			this.items.add(operation);
			metaObject = operation;
		} else if (TAG_NAME.equals(tagName)) {
			MetaOperationCollection menu = new MetaOperationCollection();
			this.items.add(menu);
			metaObject = menu;
		} else if ("Action".equals(tagName)) {
			this.action = new MetaBaseScript(tagName);
			metaObject = this.action;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaOperationCollection c = new MetaOperationCollection();
		c.key = this.key;
		c.caption = this.caption;
		c.enable = this.enable;
		c.visible = this.visible;
		c.enableDependency = this.enableDependency;
		c.visibleDependency = this.visibleDependency;
		c.icon = this.icon;
		c.cssClass = this.cssClass;
		c.selfDisable = this.selfDisable;
		c.action = this.action == null ? null : (MetaBaseScript) this.action.clone();
		// Each item is cloned by its own class and the order is kept; the cast holds because both
		// item kinds return their own type from clone.
		for (KeyPairCompositeObject item : this.items) {
			c.items.add((KeyPairCompositeObject) item.clone());
		}
		return c;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaOperationCollection();
	}
}
