/*
 * Creates caches of any key and value types on demand.
 */
package com.vellelia.yigo.mq.cache;

public interface ICacheFactory {
	<K, V> ICache<K, V> createCache();
}
