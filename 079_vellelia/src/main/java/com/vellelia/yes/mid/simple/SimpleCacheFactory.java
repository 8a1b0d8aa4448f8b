/*
 * Hands out a fresh, unshared SimpleCache for every createCache call, built with the given key.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.cache.ICacheFactory;

public class SimpleCacheFactory implements ICacheFactory {

    public SimpleCacheFactory() {
    }

    public <V> ICache<V> createCache(String key) {
        return new SimpleCache(key);
    }
}
