/*
 * Data holder for a cached parameter group: key and caption strings plus its items in the order
 * add received them, with no duplicate or null checks.
 */
package com.vellelia.yes.design.basis.cache.group;

import java.util.ArrayList;

/**
 * A parameter group in the design-time cache, holding its items in order.
 */
public class CacheParaGroup {

	private String key = null;

	private String caption = null;

	private ArrayList<CacheParaItem> items = new ArrayList<CacheParaItem>();

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void add(CacheParaItem item) {
		this.items.add(item);
	}

	/**
	 * Returns the live list, so changes to it change the group.
	 */
	public ArrayList<CacheParaItem> getItems() {
		return items;
	}
}
