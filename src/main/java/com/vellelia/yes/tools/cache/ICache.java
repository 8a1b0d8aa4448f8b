/*
 * Declares a generic key-value cache: single and batch get, put and remove, key and value listing,
 * expiry eviction, flushing, and an int type matching one of the three constants below.
 */
package com.vellelia.yes.tools.cache;

import java.util.List;
import java.util.Map;

public interface ICache<K, V> {
	
	public static final int EHCACHE = 1;
	
	public static final int REDISCACHE = 2;
	
	public static final int SIMPLECACHE = 3;

    void put(K k, V v);

    V get(K k);

    boolean contains(K k);

    void remove(K k);

    void removeAll(List<K> k);

    void evictExpiredElements();

    List<K> getKeys();

    List<V> getValues();

    void clear();

    String getName();

    int size();

    boolean isEmpty();

    void flush();

    Map<K, V> getAll(List<K> keys);
    
    int getType();
    
    boolean check(int cacheType, String paramValue);
}
