/*
 * Holds one static initializer and init process for the whole program. Call setInitProcess before
 * setInitializer.
 */
package com.vellelia.yigo.mid.init;

public class YigoInitializer {
	
	private static IInitializer initializer = null;
	
	private static IInitProcess initProcess = null;
	
	public static void setInitializer(IInitializer initializer_) {
		initializer = initializer_;
		// Passes whatever process is set at this moment, possibly null.
		initializer.setProcess(initProcess);
	}

	public static void setInitProcess(IInitProcess process) {
		initProcess = process;
	}
	
	public static IInitializer getInitializer() {
		return initializer;
	}
}
