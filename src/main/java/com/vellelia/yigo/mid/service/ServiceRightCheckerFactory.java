/*
 * Static holder for one checker factory; getInstance returns null until setInstance is called.
 */
package com.vellelia.yigo.mid.service;

public class ServiceRightCheckerFactory {
	private static IServiceRightCheckerFactory INSTANCE = null;

	public static void setInstance(IServiceRightCheckerFactory instance) {
		INSTANCE = instance;
	}

	public static IServiceRightCheckerFactory getInstance() {
		return INSTANCE;
	}
}
