/*
 * Concurrent map from VariantKey to cached data of type T, kept small by emptying it whenever it
 * fills up.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant.manager;

import java.util.concurrent.ConcurrentHashMap;

public class VariantCache<T> {
	
	private static final int MAX_CACHE_SIZE = 500;
	
	private ConcurrentHashMap<VariantKey, T> map = null;
	
	public VariantCache() {
		this.map = new ConcurrentHashMap<VariantKey, T>(MAX_CACHE_SIZE * 2);
	}
	
	public void add(VariantKey key, T data) throws Exception {
		// Example: with 500 entries, adding another clears all 500 first and leaves just the new
		// one.
		if (map.size() >= MAX_CACHE_SIZE) {
			clear();
		}
		
		map.put(key, data);
	}
	
	public T get(VariantKey key) {
		return map.get(key);
	}
	
	public boolean containsKey(VariantKey key) {
		return map.containsKey(key);
	}
	
	public void remove(VariantKey key) {
 		map.remove(key);
	}
	
	public void clear() {
		map.clear();
	}
}
