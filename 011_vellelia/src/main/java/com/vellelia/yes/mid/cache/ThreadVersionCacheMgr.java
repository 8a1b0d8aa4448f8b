/*
 * Keeps a version number per id in two places: a shared cache named "Cache" plus the id, and a
 * per-thread map stored in the thread-local data under "VersionCache". getVersion reads the thread
 * map first and goes to the shared cache only on a miss, remembering what it read. Both update
 * methods write the shared cache and the thread map, so later reads on the same thread see the new
 * number.
 */
package com.vellelia.yes.mid.cache;

import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadVersionCacheMgr {
	private final static Logger logger = LoggerFactory.getLogger(ThreadVersionCacheMgr.class);
	private static String VERSIONCACHEKEY = "VersionCache";
	private static String CACHEPREFIX = "Cache";

	public static void updateVerion(String id) {
		HashMap<String, Long> versionCacheMap = getVersionCacheMap();
		logger.info("更新{}版本号缓存,线程ID:{}", id, Thread.currentThread().getId());
		ICache cache = CacheFactory.getInstance().createCache(CACHEPREFIX + id);
		// Reads the shared value as a long and adds one; a stored 4 becomes 5, and that value goes
		// to the shared cache and to this thread's map.
		long version = TypeConvertor.toLong(cache.get(id)) + 1;
		cache.put(id, version);
		versionCacheMap.put(id, version);
	}

	public static void updataVersion(String id, Long version) {
		HashMap<String, Long> versionCacheMap = getVersionCacheMap();
		logger.info("更新{}版本号缓存,线程ID:{}", id, Thread.currentThread().getId());
		ICache cache = CacheFactory.getInstance().createCache(CACHEPREFIX + id);
		cache.put(id, version);
		versionCacheMap.put(id, version);
	}

	private static HashMap<String, Long> getVersionCacheMap() {
		Map threadLocalMap = MidVEUtil.getThreadLocalData();
		HashMap<String, Long> versionCacheMap = (HashMap<String, Long>) threadLocalMap.get(VERSIONCACHEKEY);
		if (versionCacheMap == null) {
			versionCacheMap = new HashMap<String, Long>();
			threadLocalMap.put(VERSIONCACHEKEY, versionCacheMap);
		}
		return versionCacheMap;
	}

	/**
	 * 获取版本号数据,如果缓存中有,则直接走缓存 如果没有,则重新加载到缓存
	 */
	public static Long getVersion(String id) {
		HashMap<String, Long> versionCacheMap = getVersionCacheMap();
		// A hit returns this thread's copy without touching the shared cache, so later changes to
		// the shared value are not seen here while the entry stays in the map.
		boolean cacheHasId = versionCacheMap.containsKey(id);
		if (cacheHasId) {
			return versionCacheMap.get(id);
		}
		try {
			logger.info("获取{}版本号,线程ID:{}", id, Thread.currentThread().getId());
			ICache cache = CacheFactory.getInstance().createCache(CACHEPREFIX + id);
			long version = TypeConvertor.toLong(cache.get(id));
			// 放入缓存
			versionCacheMap.put(id, version);
			return version;
		} catch (Throwable e) {
			// Any failure while creating or reading the cache is rethrown unchecked, with the
			// cause kept.
			throw new RuntimeException("获取缓存版本失败！", e);
		}
	}

}
