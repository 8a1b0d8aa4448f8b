/*
 * Supplies ICache instances as new, independent in-memory SimpleCache maps, one per call.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.cache.ICacheFactory;

public class SimpleCacheFactory implements ICacheFactory {
    @Override
    public <V> ICache<V> createCache(String name) {
        return new SimpleCache<V>(name);
    }
}
