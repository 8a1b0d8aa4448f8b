/*
 * Picks a cluster or a single-node delegate once, at construction, from PoolManager. Each getCache
 * call then wraps that delegate in a new RedisCache, so all caches from one proxy share it.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.cache.ICacheDelegate;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Properties;

public class RedisCacheProxy {
	protected ICacheDelegate delegate;
	private boolean isCluster = false;
	private String host = "";
	private int port = -1;

	public RedisCacheProxy(Properties properties, boolean isCluster, String host, int port) {
		try {
			this.host = host;
			this.port = port;
			this.isCluster = isCluster;
			this.init(properties);
		} catch (Throwable e) {
			LogSvr.getInstance().error("init redis cacheFactory error", e);
			e.printStackTrace();
		}
	}
	
	public <V> ICache<V> getCache(String cacheKey){
		return new RedisCache<V>(cacheKey,delegate);
	}
	
	protected void init(Properties properties) throws Throwable{
		PoolManager manager = PoolManager.getInstance();
		if(isCluster) {
			delegate = new RedisClusterDelegate(manager.getCluster(properties));
		}else {
			// DBIndex defaults to 0 when it is absent and is converted to an Integer before the
			// delegate gets it.
			delegate = new RedisDelegate(manager.getPool(properties, host, port),TypeConvertor.toInteger(properties.getOrDefault("DBIndex", 0)));
		}
	}
}
