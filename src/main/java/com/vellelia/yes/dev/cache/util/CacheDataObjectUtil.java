/*
 * Removes a data object entry by key from the shared Cache instance's data object list;
 * finalUpdate receives a data object and does nothing.
 */
package com.vellelia.yes.dev.cache.util;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

public class CacheDataObjectUtil {
	
	public static void delete(String key) {
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		cacheDataObjectList.removeBy(key);
	}
	
	public static void finalUpdate(MetaDataObject dataObject) {
		// Do nothing
	}

}
