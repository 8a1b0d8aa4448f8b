package com.vellelia.yigo.session;

import com.vellelia.yes.mid.simple.SimpleCache;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.ICacheFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session caches in the server's memory. One cache stands for each name, so every holder of a
 * session cache name sees the same sessions.
 */
public class SimpleSessionCacheFactory implements ICacheFactory {

	private final Map<String, ICache<?>> caches = new ConcurrentHashMap<String, ICache<?>>();

	@SuppressWarnings("unchecked")
	@Override
	public <V> ICache<V> createCache(String cacheName) {
		// computeIfAbsent makes at most one cache per name, even when calls run at the same time.
		// Later calls get that same cache, cast to the caller's V.
		return (ICache<V>) caches.computeIfAbsent(cacheName, name -> new SimpleCache<V>(name));
	}
}
