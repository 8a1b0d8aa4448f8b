/*
 * Removes process entries from the shared Cache's process list, either by key alone or by key and
 * version; finalUpdate accepts a process and does nothing.
 */
package com.vellelia.yes.dev.cache.util;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.bpm.CacheProcessList;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

public class CacheProcessUtil {
	
	public static void delete(String key) {
		Cache cache = Cache.getInstance();
		CacheProcessList cacheProcessList = cache.getProcessList();
		cacheProcessList.removeBy(key);
	}
	
	/**
	 * Passes both key and version to removeVersionBy, rather than removeBy as the one-argument
	 * overload does.
	 */
	public static void delete(String key, int version) {
		Cache cache = Cache.getInstance();
		CacheProcessList cacheProcessList = cache.getProcessList();
		cacheProcessList.removeVersionBy(key, version);
	}

	public static void finalUpdate(MetaProcess metaProcess) {
		// Do nothing
	}

}
