/*
 * Static holder for one ICacheFactory, shared across the process.
 */
package com.vellelia.yes.tools.cache;

public class SessionCacheFactory {

	private static ICacheFactory INSTANCE = null;

	/**
	 * Returns null until setInstance has stored a factory.
	 */
	public static ICacheFactory getInstance() {
		return INSTANCE;
	}

	public static void setInstance(ICacheFactory iCacheFactory) {
		// The first non-null factory sticks, and later calls are ignored; a null argument leaves
		// the slot open.
		if (INSTANCE == null) {
			INSTANCE = iCacheFactory;
		}
	}

}
