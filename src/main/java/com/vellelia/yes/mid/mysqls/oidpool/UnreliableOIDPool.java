/*
 * Process-wide store mapping OID text to DSNTableName in a cache named "UnreliableOIDPoolCaches".
 * The singleton is created at class initialization, so CacheFactory must already hold a factory by
 * then.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;

import redis.clients.jedis.exceptions.JedisConnectionException;

public class UnreliableOIDPool {
	private ICache<DSNTableName> cache = null;

	private UnreliableOIDPool() {
		this.cache = CacheFactory.getInstance().createCache("UnreliableOIDPoolCaches");
	}
	
	public static final UnreliableOIDPool instance = new UnreliableOIDPool();

	/**
	 * A Redis connection failure is rethrown as RuntimeException. Any other error is logged and
	 * treated as a miss, returning null.
	 */
	public DSNTableName getDSNTableName(Long oid) {
		try {
			return this.cache.get(oid.toString());
		} catch (JedisConnectionException e) {
			throw new RuntimeException("Redis服务没有启动，不能连接", e);
		} catch (Throwable t) {
			LogSvr.getInstance().error(t.getMessage(), t);
		}
		return null;
	}

	public void setOIDDSNName(Long oid, DSNTableName dsnTableName) {
		OneOrMultiValue<String> newDSNName = dsnTableName.getNewDSNNames();
		// When a move is recorded, only the target is stored: new names replace current names and
		// the suffix is kept. Later reads therefore see no pending move.
		if (newDSNName != null) {
			dsnTableName = new DSNTableName(newDSNName, dsnTableName.tableNamePostFix);
		}
		this.cache.put(oid.toString(), dsnTableName);
	}

	public void removeOIDDSNName(Long oid) {
		// Keys use oid.toString(), matching get and put.
		this.cache.remove(oid.toString());
	}
}
