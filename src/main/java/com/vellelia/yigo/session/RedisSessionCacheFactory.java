package com.vellelia.yigo.session;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.redis.RedisCache;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.nosql.Connection;
import com.vellelia.yigo.mid.nosql.ConnectionFactory;
import com.vellelia.yigo.mid.session.ICacheFactory;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Session caches in Redis, through the server's nosql connection factory (MidSystemInit sets the
 * Redis one when the session cache is "redis"). redis_session.properties, when present, names the
 * session's own Redis; otherwise the connection factory's redis.properties serves.
 */
public class RedisSessionCacheFactory implements ICacheFactory {

	private Properties properties = null;

	/** A redis_session.properties that cannot be read is logged, and the default Redis serves. */
	public RedisSessionCacheFactory(IMetaFactory metaFactory) {
		try {
			FileInputStream is = PropertyUtil.readProperties("redis_session.properties");
			// A null stream leaves properties null, and every cache then uses the connection
			// factory's default connection.
			if (is != null) {
				try {
					Properties read = new Properties();
					read.load(is);
					// Set only after load returns, so a file that fails to load keeps the default
					// Redis.
					properties = read;
				} finally {
					is.close();
				}
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("init redis session cacheFactory error", e);
		}
	}

	@Override
	public <V> ICache<V> createCache(String cacheName) {
		// Decided on each call from what the constructor read; the file is not read again.
		Connection conn = properties == null ? ConnectionFactory.getInstance().getConnection()
				: ConnectionFactory.getInstance().getConnection(properties);
		return new RedisCache<V>(cacheName, conn);
	}
}
