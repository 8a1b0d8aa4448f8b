/*
 * Holds one process-wide IInitializer in a static slot, null until setInitializer is called.
 */
package com.vellelia.yes.mid.base;

public class YigoInitializer {
	
	private static IInitializer initializer = null;
	
	public static void setInitializer(IInitializer initializer) {
		YigoInitializer.initializer = initializer;
	}
	
	public static IInitializer getInitializer() {
		return initializer;
	}
}
