/*
 * Static holder for the ICacheFactory in use; null until MQFactory.sysInit installs one.
 */
package com.vellelia.yigo.mq.cache;

public class CacheFactory {
	private static ICacheFactory INSTANCE = null;

	private CacheFactory() {

	}

	public static void setInstance(ICacheFactory factory) {
		INSTANCE = factory;
	}

	public static ICacheFactory getInstance() {
		return INSTANCE;
	}
}
