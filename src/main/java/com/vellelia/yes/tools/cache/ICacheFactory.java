package com.vellelia.yes.tools.cache;

/**
 * Produces named caches with keys of type K and values of type V.
 */
public interface ICacheFactory {
	
	<K, V> ICache<K, V> createCache(String cacheName);

	/**
	 * Whether this factory serves the cache at the given host and port.
	 */
	boolean check(String host, int port);

}
