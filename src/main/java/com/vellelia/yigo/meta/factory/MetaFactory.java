package com.vellelia.yigo.meta.factory;

/**
 * Holds the program's one meta factory: the start-up code loads the solution into a factory and
 * sets it here; everything else reaches the metadata through getGlobalInstance().
 */
public class MetaFactory {
	/**
	 * Volatile, so a factory set by the start-up thread is seen by every other thread.
	 */
	private static volatile IMetaFactory globalInstance = null;

	/** The factory set at start-up; null until then (or after a failed start). */
	public static IMetaFactory getGlobalInstance() {
		return globalInstance;
	}

	public static void setGlobalInstance(IMetaFactory factory) {
		globalInstance = factory;
	}
}
