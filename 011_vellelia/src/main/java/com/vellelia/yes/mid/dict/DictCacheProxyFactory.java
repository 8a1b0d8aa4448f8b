/*
 * Holds one process-wide IDictCacheProxyFactory; getInstance returns null until setInstance is
 * called.
 */
package com.vellelia.yes.mid.dict;

public class DictCacheProxyFactory {
	private static IDictCacheProxyFactory INSTANCE;

	public static void setInstance(IDictCacheProxyFactory instance) {
		INSTANCE = instance;
	}

	public static IDictCacheProxyFactory getInstance() {
		return INSTANCE;
	}
}
