/*
 * Keeps one shared IDictCacheProxyFactory in a static field; getInstance returns null until
 * setInstance stores one, and each later setInstance call replaces it.
 */
package com.vellelia.yigo.dict;

public class DictCacheProxyFactory {
	private static IDictCacheProxyFactory INSTANCE = null;

	public static void setInstance(IDictCacheProxyFactory INSTANCE) {
		DictCacheProxyFactory.INSTANCE = INSTANCE;
	}

	public static IDictCacheProxyFactory getInstance() {
		return INSTANCE;
	}
}
