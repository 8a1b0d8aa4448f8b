/*
 * Keeps cache entries in one in-memory HashMap, named by the string passed at construction. Each
 * operation reads or changes that map directly, so entries stay until they are removed or cleared.
 */
package com.vellelia.yes.dev.runmode.cache;

import com.vellelia.yes.tools.cache.ICache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCache<K, V> implements ICache<K,V>{

	private String key = "";
	
	/**
	 * Not synchronized, and null keys and values are accepted as HashMap allows.
	 */
	private HashMap<K, V> data = new HashMap<K, V>();
	
	public SimpleCache(String key) {
		this.key = key;
	}
	
	@Override
	public void put(K key, V value) {
		this.data.put(key, value);
	}

	@Override
	public boolean contains(K key) {

		return data.containsKey(key);
	}

	@Override
	public void remove(K key) {
		this.data.remove(key);
	}

	@Override
	public void removeAll(List<K> keys) {
		for (K key : keys) {
			this.data.remove(key);
		}
	}

	@Override
	public void evictExpiredElements() {
	}

	@Override
	public java.util.List<K> getKeys() {
		// Returns a copy, so removeAll(getKeys()) walks the list rather than the live key set and
		// cannot trigger a ConcurrentModificationException.
		return new ArrayList<K>(this.data.keySet());
	}

	@Override
	public void clear() {
		this.data.clear();
	}

	@Override
	public String getName() {
		return this.key;
	}

	@Override
	public int size() {
		return this.data.size();
	}

	@Override
	public boolean isEmpty() {
		return this.data.isEmpty();
	}

	@Override
	public void flush() {

	}

	@Override
	public V get(K key) {
		return this.data.get(key);
	}

	@Override
	public java.util.Map<K, V> getAll(java.util.List<K> keys) {
		// A null or empty key list gives null, not an empty map.
		if (keys == null || keys.isEmpty()) {
			return null;
		}
		Map<K, V> ret = new HashMap<K, V>();
		for (K k : keys) {
			// Missing keys still appear, mapped to null: keys [a, x] with only a stored give {a=v,
			// x=null}.
			V v = this.data.get(k);
			ret.put(k, v);
		}
		return ret;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public boolean check(int type, String lisence) {
		return false;
	}

	@Override
	public java.util.List<V> getValues() {
		return new ArrayList<>(this.data.values());
	}
	

}
