/*
 * Returns a new SimpleCache on every call, so caches created by two calls never share entries.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yigo.cache.ICacheFactory;
import com.vellelia.yigo.cache.ICache;

public class SimpleCacheFactory implements ICacheFactory {

    @Override
    public <V> ICache<V> createCache(String p_name) {
        return new SimpleCache<V>(p_name);
    }

}
