/*
 * Loads redis.properties and switches to redis-cluster.properties when its Cluster entry is true.
 * It then reads an optional Prefix and builds a single RedisCacheProxy, which backs every cache
 * createCache returns. The prefix is joined in front of each requested cache name.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.cache.ICacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.FileInputStream;
import java.util.Properties;

public class RedisCacheFactory implements ICacheFactory {
	private String host = "";

	private int port = -1;

	private String prefix = "";

	private RedisCacheProxy proxy = null;

	public RedisCacheFactory(IMetaFactory metaFactory, String host, int port) {
		this.host = host;
		this.port = port;
		this.init();
	}

	/**
	 * Leaves host as "" and port as -1, so PoolManager takes Host and Port from the properties
	 * instead.
	 */
	public RedisCacheFactory(IMetaFactory metaFactory) {
		this.init();
	}

	private void init() {
		Properties properties = null;
		boolean isCluster = false;
		try {
			FileInputStream is = null;
			// This throw is inside the outer try, so it is caught there and thrown again with the
			// same code 36.
			if ((is = PropertyUtil.readProperties("redis.properties")) == null) {
				throw new MidCoreException(36,
						MidCoreException.formatMessage(null, 36));
			}
			try {
				properties = new Properties();
				properties.load(is);
			} finally {
				if (is != null) {
					is.close();
				}
			}
			if (properties.containsKey("Cluster")) {
				isCluster = Boolean.parseBoolean(properties.getProperty("Cluster"));
				// The cluster file replaces the base properties entirely, so in cluster mode
				// Prefix must be set in redis-cluster.properties.
				if (isCluster) {
					is = PropertyUtil.readProperties("redis-cluster.properties");
					try {
						properties = new Properties();
						properties.load(is);
					} finally {
						if (is != null) {
							is.close();
						}
					}
				}
			}
			if (properties.containsKey("Prefix")) {
				this.prefix = properties.getProperty("Prefix");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new MidCoreException(36,
					MidCoreException.formatMessage(null, 36));
		}
		// Runs only if loading succeeded, since every failure above ends in a throw.
		proxy = new RedisCacheProxy(properties, isCluster, host, port);
	}

	@Override
	public <V> ICache<V> createCache(String prefix) {
		String text = prefix;
		// With factory prefix "app:" and cache name "user", the cache key becomes "app:user".
		if (this.prefix != null && !this.prefix.isEmpty()) {
			text = this.prefix + prefix;
		}
		return this.proxy.getCache(text);
	}

}
