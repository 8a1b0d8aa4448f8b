/*
 * Creates SimpleCache instances, so each named cache from this factory is its own separate
 * in-memory map.
 */
package com.vellelia.yes.dev.runmode.cache;

import com.vellelia.yes.tools.cache.ICache;
import com.vellelia.yes.tools.cache.ICacheFactory;

public class SimpleCacheFactory implements ICacheFactory {

	@Override
	public <K, V> ICache<K, V> createCache(String key) {
		return new SimpleCache<K,V>(key);
	}

	@Override
	public boolean check(String host, int port) {

		return false;
	}

}
