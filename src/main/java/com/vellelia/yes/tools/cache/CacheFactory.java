/*
 * Holds one static ICacheFactory that callers register through setInstance and read through
 * getInstance.
 */
package com.vellelia.yes.tools.cache;

public class CacheFactory {
	
	private static ICacheFactory INSTANCE = null;
	
	private CacheFactory() {
	}
	
	public static ICacheFactory getInstance() {
		// Returns null until setInstance is called.
		return INSTANCE;
	}

	public static void setInstance(ICacheFactory factory) {
		INSTANCE = factory;
	}
	
}
