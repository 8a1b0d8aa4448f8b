package com.vellelia.yigo.mq.cache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache made by SimpleCacheFactory. Its entries have no time to live and no backing
 * store, so nothing expires and a flush has nothing to write.
 */
public class SimpleCache<K, V> implements ICache<K, V> {
	private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

	@Override
	public void put(K key, V value) {
		map.put(key, value);
	}

	@Override
	public V get(K key) {
		return map.get(key);
	}

	@Override
	public boolean contains(K key) {
		return map.containsKey(key);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public void remove(K key) {
		map.remove(key);
	}

	@Override
	public void removeAll(Set<K> keys) {
		map.keySet().removeAll(keys);
	}

	@Override
	public Set<K> getKeys() {
		return new HashSet<>(map.keySet());
	}

	@Override
	public List<V> getValues() {
		return new ArrayList<>(map.values());
	}

	@Override
	public void evictExpiredElements() {
		// entries never expire here
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public void flush() {
		// nothing is held outside memory
	}
}
