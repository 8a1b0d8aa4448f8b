/*
 * A bounded, thread-safe in-memory cache keyed by strings, backed by a ConcurrentLinkedHashMap
 * that counts each entry as weight one, so it holds at most 10000 entries before evicting. Plain
 * put/get/remove calls pass straight to the map. The group-id methods build each key by joining
 * its segments with no separator, and incr keeps a Long counter under one key.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yigo.cache.ICache;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.Weighers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleCache<V> implements ICache<V> {
	
	private final String key;
	private final int MAX_CACHE_SIZE = 10000;
	/**
	 * Capacity comes from MAX_CACHE_SIZE together with the singleton weigher, so the limit is an
	 * entry count, not a memory size.
	 */
	private final ConcurrentLinkedHashMap<String,V> store;

	public SimpleCache(String key) {
		this.key = key;
		this.store = new ConcurrentLinkedHashMap.Builder<String,V>()
	    .maximumWeightedCapacity(MAX_CACHE_SIZE)
	    .weigher(Weighers.<V>singleton())
	    .build();	
	}
	
	public void put(String key , V value){
		store.put(key , value);
	}
	
	public V get(String key) {
		return store.get(key);
	}
	
	public boolean contains(String key) {
		return store.containsKey(key);
	}
	
	public void remove(String key) {
		store.remove(key);
	}
	
	public void removeAll(List<String> keys) {
		for (String key : keys) {
			remove(key);
		}
	}
	
	public Set<String> getKeys() {
		return store.keySet();
	}
	
	public void clear() {
		store.clear();
	}
	
	public long size() {
		return store.size();
	}
	
	public boolean isEmpty() {
		return store.isEmpty();
	}

	/**
	 * Returns null, not an empty map, when keys is null or empty. Keys absent from the cache still
	 * appear in the result, mapped to null.
	 */
	public Map<String, V> getAll(List<String> keys) {
		if (keys == null || keys.isEmpty())
			return null;

		Map<String, V> map = new HashMap<String, V>();
		for (String key : keys) {
			map.put(key, store.get(key));
		}
		return map;
	}

	public Long[] findGroupIds(Object[][] keySegments) {

		Long[] ids = new Long[keySegments.length];

		// Each row of keySegments becomes one key by plain concatenation. For example, {"A", 1}
		// gives "A1", and so does {"A1"}. A key with no entry leaves ids[i] null. A stored value
		// that is not a Long throws ClassCastException.
		for (int i = 0, n = keySegments.length; i < n; i++) {
			Object[] keySegmentArr = keySegments[i];
			StringBuffer buffer = new StringBuffer();
			for (int j = 0, k = keySegmentArr.length; j < k; j++) {
				buffer.append(keySegmentArr[j]);
			}

			Object value = this.get(new String(buffer));
			ids[i] = (Long) value;
		}

		return ids;
	}

	public Boolean insertGroupIds(Object[][] keySegments, Long[] ids) {

		// Any exception, such as ids being shorter than keySegments, makes this return false.
		// Entries stored before the failure stay in the cache.
		try {
			for (int i = 0, n = keySegments.length; i < n; i++) {
				Object[] keySegmentArr = keySegments[i];
				StringBuffer buffer = new StringBuffer();
				for (int j = 0, k = keySegmentArr.length; j < k; j++) {
					buffer.append(keySegmentArr[j]);
				}

				this.put(new String(buffer), (V) ids[i]);
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the value before the increment, with a missing key counting as 0. Starting from 5
	 * with delta 3, it stores 8 and returns 5. The read and the write are separate calls with no
	 * lock around them.
	 */
	public long incr(String key, long delta, ICacheCallback callback) {
		long now = 0;

		Object obj = this.get(key);
		if (obj != null) {
			now = (Long) obj;
		}

		now += delta;

		this.put(key, (V) new Long(now));

		return now - delta;
	}	

}
