/*
 * A cache factory that hands out one shared SimpleCache per key. Caches are kept in a static map,
 * so every factory instance returns the same cache for the same key.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.cache.ICacheFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCacheFactory implements ICacheFactory{
	
	private static final Map<String, ICache<?>> map = new ConcurrentHashMap<String, ICache<?>>();

	@Override
	public <V> ICache<V> createCache(String key) {
		// The cache is created on first request and stored, and later calls with that key return
		// the stored instance.
		if(map.containsKey(key)){
	    	return (ICache<V>)map.get(key);
	    }else{
	    	SimpleCache<V> cache  = new SimpleCache<V>(key);
	    	map.put(key, cache);
	    	return cache;
	    }
	}
	
}
