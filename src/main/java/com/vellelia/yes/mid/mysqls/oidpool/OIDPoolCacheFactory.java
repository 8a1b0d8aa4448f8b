/*
 * Static holder for one ICacheFactory. getInstance returns null until setInstance runs, and a
 * later call replaces the stored factory.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.yigo.cache.ICacheFactory;

public class OIDPoolCacheFactory {

	private OIDPoolCacheFactory() {
		// 不允许构造函数
	}

	private static ICacheFactory INSTANCE = null;

	public static ICacheFactory getInstance() {
		return INSTANCE;
	}

	public static void setInstance(ICacheFactory cacheFactory) {
		INSTANCE = cacheFactory;
	}
}
