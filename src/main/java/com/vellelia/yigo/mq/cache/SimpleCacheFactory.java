/*
 * Default cache factory that MQFactory installs; each call returns a new SimpleCache.
 */
package com.vellelia.yigo.mq.cache;

public class SimpleCacheFactory implements ICacheFactory {

	@Override
	public <K, V> ICache<K, V> createCache() {
		return new SimpleCache<>();
	}

}
