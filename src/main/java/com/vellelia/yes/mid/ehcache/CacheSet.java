/*
 * Keeps one shared, ordered list of cache names, created on the first getInstance call; the peer
 * provider factory pairs each name with every peer URL.
 */
package com.vellelia.yes.mid.ehcache;

import java.util.ArrayList;

public class CacheSet {
	private ArrayList<String> names = null;
	private static CacheSet instance = null;

	private CacheSet() {
		this.names = new ArrayList<String>();
	}

	public static CacheSet getInstance() {
		if (instance == null) {
			instance = new CacheSet();
		}
		return instance;
	}

	public void addName(String name) {
		names.add(name);
	}

	public String get(int i) {
		return names.get(i);
	}

	public int size() {
		return names.size();
	}
}
