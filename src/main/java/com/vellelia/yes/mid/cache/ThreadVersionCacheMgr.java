/*
 * Tracks numbered versions per key in two places: a shared cache created per key and a per-thread
 * map kept in MidVEUtil's thread-local data. Reads go to the thread map first and fall back to the
 * shared cache, so a thread keeps seeing the version it first read until it updates that key
 * itself; both update methods write to both places.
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
	private static final Logger logger = LoggerFactory.getLogger(ThreadVersionCacheMgr.class);
	private static String VERSIONCACHEKEY = "VersionCache";
	private static String CACHEPREFIX = "Cache";
	public static String DictGlobalVersion = "DictGlobalVersion";
	public static String RightsVersion = "RightsVersion";
	public static String GlobalVersion = "GlobalVersion";
	public static String CacheGlobalVersion = "CacheGlobalVersion";

	public static void updateVerion(String cachekey) {
		HashMap<String, Long> versionCacheMap = getVersionCacheMap();
		// Each key gets its own cache named with CACHEPREFIX in front, so key DictGlobalVersion_X
		// lives in cache CacheDictGlobalVersion_X under the key itself.
		ICache versionCache = CacheFactory.getInstance().createCache(CACHEPREFIX + cachekey);
		// The increment starts from the shared value, not the thread's copy; with shared 4 and
		// thread copy 2, both become 5.
		long newVersion = TypeConvertor.toLong(versionCache.get(cachekey));
		newVersion++;
		logger.info("更新{}版本号({})缓存,线程ID:{}", cachekey, newVersion, Thread.currentThread().getId());
		versionCache.put(cachekey, newVersion);
		versionCacheMap.put(cachekey, newVersion);
	}

	public static void updataVersion(String cachekey, Long version) {
		HashMap<String, Long> versionCacheMap = getVersionCacheMap();
		ICache versionCache = CacheFactory.getInstance().createCache(CACHEPREFIX + cachekey);
		versionCache.put(cachekey, version);
		versionCacheMap.put(cachekey, version);
		logger.info("更新{}版本号({})缓存,线程ID:{}", cachekey, version, Thread.currentThread().getId());
	}

	public static Long getVersion(String cachekey) {
		HashMap<String, Long> versionCacheMap = getVersionCacheMap();
		// Once a value is held for this thread, it is returned without consulting the shared
		// cache.
		if (versionCacheMap.containsKey(cachekey)) {
			return versionCacheMap.get(cachekey);
		}
		try {
			ICache versionCache = CacheFactory.getInstance().createCache(CACHEPREFIX + cachekey);
			long newVersion = TypeConvertor.toLong(versionCache.get(cachekey));
			logger.info("获取{}版本号({}),线程ID:{}", cachekey, newVersion, Thread.currentThread().getId());
			versionCacheMap.put(cachekey, newVersion);
			return newVersion;
		} catch (Throwable e) {
			throw new RuntimeException("获取缓存版本失败！", e);
		}
	}

	private static HashMap<String, Long> getVersionCacheMap() {
		Map<String, Object> threadLocalData = MidVEUtil.getThreadLocalData();
		Object verObj = threadLocalData.get(VERSIONCACHEKEY);
		// The map is created on the thread's first version access.
		if (verObj == null) {
			verObj = new HashMap<String, Long>();
			threadLocalData.put(VERSIONCACHEKEY, verObj);
		}
		return (HashMap<String, Long>) verObj;
	}

}
