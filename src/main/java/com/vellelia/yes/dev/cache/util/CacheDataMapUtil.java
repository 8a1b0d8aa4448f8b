/*
 * Removes a data map entry by key from the data map list of the shared Cache instance; finalUpdate
 * accepts a map and does nothing.
 */
package com.vellelia.yes.dev.cache.util;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.datamap.CacheDataMapList;
import com.vellelia.yigo.meta.datamap.MetaMap;

public class CacheDataMapUtil {
	
	public static void delete(String key) {
		Cache cache = Cache.getInstance();
		CacheDataMapList cacheDataMapList = cache.getDataMapList();
		cacheDataMapList.removeBy(key);
	}
	
	public static void finalUpdate(MetaMap metaMap) {
		// Do nothing
	}

}
