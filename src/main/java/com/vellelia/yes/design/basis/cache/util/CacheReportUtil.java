/*
 * Deletes a report from the shared Cache through the report list's removeBy, which drops the first
 * case-insensitive key match; finalUpdate does nothing.
 */
package com.vellelia.yes.design.basis.cache.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.report.CacheReportList;
import com.vellelia.yigo.meta.report.MetaReport;

public class CacheReportUtil {

	public static void delete(String key) {
		Cache cache = Cache.getInstance();
		CacheReportList cacheReportList = cache.getReportList();
		cacheReportList.removeBy(key);
	}

	public static void finalUpdate(MetaReport metaReport) {
		// Do nothing
	}

}
