/*
 * Generic key-value cache contract with bulk removal, key and value listing, expiry eviction and
 * flushing.
 */
package com.vellelia.yigo.mq.cache;

import java.util.List;
import java.util.Set;

public interface ICache <K, V> {
	
	void put(K key, V value);

	V get(K key);

	boolean contains(K key);

	void clear();
	
	void remove(K key);

	void removeAll(Set<K> keys);

	Set<K> getKeys();

	List<V> getValues();

	void evictExpiredElements();
	
	int size();
	
	boolean isEmpty();
	
	void flush();
}
