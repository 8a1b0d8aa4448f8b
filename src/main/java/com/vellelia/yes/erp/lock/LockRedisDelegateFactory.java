/*
 * Lazily creates the one ILockDelegate that all callers share, using double-checked locking on the
 * class and a volatile field so it is built only once. In cluster mode it creates
 * LockRedisClusterDelegate. Otherwise it creates a LockRedisDelegate on the database taken from
 * redis.properties or, failing that, derived from the {BusinessLock} cache size.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

public class LockRedisDelegateFactory {
	static private volatile ILockDelegate lockDelegate = null;

	static public ILockDelegate getLockDelegate() throws Throwable {
		if (lockDelegate == null) {
			synchronized (LockRedisDelegateFactory.class) {
				if (lockDelegate == null) {
					if(RedisUtils.isRedisCluster()){
						lockDelegate = new LockRedisClusterDelegate();
					}
					else{
						FileInputStream inputStream = PropertyUtil.readProperties("redis.properties");
						PropertyResourceBundle resourceBundle = new PropertyResourceBundle(inputStream);
						int dbIndex = 0;
						// An explicit LockDBIndex in redis.properties takes precedence over the
						// cache-size rule.
						if (resourceBundle.containsKey("LockDBIndex")) {
							Object object = resourceBundle.getObject("LockDBIndex");
							dbIndex = TypeConvertor.toInteger(object);
						} else {
							String lockCacheName = "{BusinessLock}";
							dbIndex = (int) (CacheFactory.getInstance().createCache(lockCacheName).size() + 1l); // 分配新库之前，需要+1
						}
						lockDelegate = new LockRedisDelegate(dbIndex);	
					 }
				}
			}
		}
		return lockDelegate;
	}
}
