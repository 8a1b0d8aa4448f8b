/*
 * Creates a cache of value type V for the given cache name.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yigo.cache.ICache;

public abstract interface ICacheFactory {
  public abstract <V> ICache<V> createCache(String cacheName);
}
