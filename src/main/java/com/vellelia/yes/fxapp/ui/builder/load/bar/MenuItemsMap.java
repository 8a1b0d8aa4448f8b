/*
 * Keeps one shared table of TreeMenuItem objects keyed by string, reached only through getInstance
 * because the constructor is private. Each public method passes straight through to the underlying
 * StringHashMap.
 */
package com.vellelia.yes.fxapp.ui.builder.load.bar;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.fxapp.form.bar.TreeMenuItem;

import java.util.Iterator;
import java.util.Map;

public class MenuItemsMap {

	private StringHashMap<TreeMenuItem> items = null;

	private MenuItemsMap() {

		items = StringHashMap.<TreeMenuItem>newInstance();
	}

	public void put(String key, TreeMenuItem item) {

		this.items.put(key, item);
	}

	public TreeMenuItem get(String key) {

		return this.items.get(key);
	}

	public Iterator<Map.Entry<String, TreeMenuItem>> iterator() {

		return this.items.entrySet().iterator();
	}

	public int size() {

		return this.items.size();
	}

	public void clear() {

		this.items.clear();
	}

	private static MenuItemsMap instance = null;

	public static MenuItemsMap getInstance() {

		// Made on the first call and shared afterwards, so clear empties it for every caller.
		if (instance == null) {
			instance = new MenuItemsMap();
		}
		return instance;
	}
}
