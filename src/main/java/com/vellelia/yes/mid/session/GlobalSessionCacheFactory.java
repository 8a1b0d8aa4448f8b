/*
 * Creates Redis-backed caches from redis-globalsession.properties. The constructor loads the
 * settings once; when that file sets Cluster to true, they are replaced by the contents of
 * redis-globalsession-cluster.properties. createCache then obtains a connection from these
 * properties and wraps it in a RedisCache under the given key.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.mid.redis.RedisCache;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.nosql.Connection;
import com.vellelia.yigo.mid.nosql.ConnectionFactory;
import com.vellelia.yigo.mid.session.ICacheFactory;

import java.io.FileInputStream;
import java.util.Properties;

public class GlobalSessionCacheFactory implements ICacheFactory {
	private Properties properties;

	public GlobalSessionCacheFactory() {
		try {
			this.init();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void init() throws Throwable {
		FileInputStream redisIS = PropertyUtil.readProperties("redis-globalsession.properties");
		if (redisIS == null) {
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED,
					MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED, new Object[0]));
		}
		try {
			this.properties = new Properties();
			this.properties.load(redisIS);
		} finally {
			if (redisIS != null) {
				redisIS.close();
			}
		}
		boolean cluster = false;
		if (this.properties.containsKey("Cluster")) {
			cluster = Boolean.parseBoolean(this.properties.getProperty("Cluster"));
			if (cluster) {
				FileInputStream clusterIS = PropertyUtil.readProperties("redis-globalsession-cluster.properties");
				try {
					this.properties = new Properties();
					this.properties.load(clusterIS);
				} finally {
					if (clusterIS != null) {
						clusterIS.close();
					}
				}
			}
		}
		// The lowercase cluster flag is added after any replacement, so the connection settings
		// state whether cluster mode was chosen; a missing Cluster key gives false.
		this.properties.setProperty("cluster", String.valueOf(cluster));
	}

	@Override
	public <V> ICache<V> createCache(String key) {
		// Each call asks ConnectionFactory for a connection using the properties loaded in the
		// constructor.
		Connection conn = ConnectionFactory.getInstance().getConnection(properties);
		return (ICache) new RedisCache(key, conn);
	}

}
