/*
 * Synchronized wrapper that bounds a map to cacheSize entries, evicting the least recently used
 * one through LruLinkedHashMap.
 */
package com.vellelia.yes.fxapp.dict;

import java.util.LinkedHashMap;

final class LruMap<K, V> {
	private LinkedHashMap<K, V> map;
	int cacheSize;

	public LruMap(int cacheSize) {
		this.cacheSize = cacheSize;
		// Sized so the 0.75 load factor never forces a resize below the limit: 20000 gives
		// ceil(26666.67) + 1 = 26668.
		int capacity = (int) Math.ceil(cacheSize / 0.75f) + 1;
		map = new LruLinkedHashMap(this, capacity);
	}
	
    public final synchronized boolean containsKey(K key) {
		if(get(key) !=null) {
			return true;
		}
		return false;
	}

	public final synchronized void remove(K key) {
		map.remove(key);
	}

    public final synchronized V get(K key) {
        return map.get(key);
    }

    public final synchronized void put(K key, V value) {
        map.put(key, value);
    }
    
    public final synchronized void clear() {
    	map.clear();
    }
}
