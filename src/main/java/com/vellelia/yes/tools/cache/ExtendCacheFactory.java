/*
 * Holds one process-wide ICacheFactory in a static field; getInstance returns null until
 * setInstance has been called.
 */
package com.vellelia.yes.tools.cache;

import com.vellelia.yigo.cache.ICacheFactory;

public class ExtendCacheFactory {

	private static ICacheFactory INSTANCE = null;
	
	private ExtendCacheFactory() {
	}
	
	public static ICacheFactory getInstance() {
		return INSTANCE;
	}
	
	public static void setInstance(ICacheFactory cacheFactory) {
		INSTANCE = cacheFactory;
	}
	
}
