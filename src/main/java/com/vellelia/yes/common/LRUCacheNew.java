package com.vellelia.yes.common;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A thread-safe cache of at most the given number of entries; when full, putting a new entry drops
 * the one used longest ago (get and put count as use).
 */
public class LRUCacheNew<K, V> {

	private final LinkedHashMap<K, V> map;

	public LRUCacheNew(final int capacity) {
		// The true flag orders entries by access, so get and put move an entry to the end and the
		// eldest entry is always the one used longest ago.
		this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				// Runs after every insert. With a capacity of 0 or less, each put removes the
				// entry just added, so the cache stays empty.
				return size() > capacity;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized V put(K key, V value) {
		return map.put(key, value);
	}

	public synchronized V remove(K key) {
		return map.remove(key);
	}

	public synchronized void clear() {
		map.clear();
	}

	public synchronized int size() {
		return map.size();
	}

	/** A snapshot of the entries, least recently used first. */
	public synchronized List<Map.Entry<Object, Object>> getAll() {
		// The entries are copied into immutable pairs under the lock, so the list does not follow
		// later changes to the cache.
		List<Map.Entry<Object, Object>> entries = new ArrayList<Map.Entry<Object, Object>>(map.size());
		for (Map.Entry<K, V> entry : map.entrySet()) {
			entries.add(new AbstractMap.SimpleImmutableEntry<Object, Object>(entry.getKey(), entry.getValue()));
		}
		return entries;
	}
}
