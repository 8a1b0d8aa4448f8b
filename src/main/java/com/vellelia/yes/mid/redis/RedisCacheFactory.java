/*
 * Creates RedisCache instances for a named hash, each on a Connection taken from the shared
 * ConnectionFactory instance.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.cache.ICacheFactory;
import com.vellelia.yigo.mid.nosql.ConnectionFactory;

public class RedisCacheFactory implements ICacheFactory {
	
	@Override
	public <V> ICache<V> createCache(String key) {
		return new RedisCache<V>(key, ConnectionFactory.getInstance().getConnection());
	}
}
