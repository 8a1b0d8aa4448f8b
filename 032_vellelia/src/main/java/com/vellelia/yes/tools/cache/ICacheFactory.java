package com.vellelia.yes.tools.cache;

import com.vellelia.yigo.cache.ICache;

/**
 * Produces named caches with values of type V.
 */
public interface ICacheFactory {
	
	<V> ICache<V> createCache(String cacheName);

}
