/*
 * One factory method; each caller picks the cache's value type.
 */
package com.vellelia.yigo.cache;

/**
 * 按名称创建（或取得已有的）缓存区。
 */
public interface ICacheFactory {

	/**
	 * V is chosen at each call, unchecked against the name.
	 */
	public <V> ICache<V> createCache(String cacheName);
}
