/*
 * Deletes a relation path entry by key from the shared Cache's relation path list; finalUpdate
 * receives a report and does nothing.
 */
package com.vellelia.yes.dev.cache.util;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.relation.CacheRelationPathList;
import com.vellelia.yigo.meta.report.MetaReport;

public class CacheRelationUtil {

	public static void delete(String key) {
		Cache cache = Cache.getInstance();
		CacheRelationPathList cacheRelationPathList = cache.getRelationPathList();
		cacheRelationPathList.removeBy(key);
	}
	
	public static void finalUpdate(MetaReport metaReport) {
		// Do nothing
	}

}
