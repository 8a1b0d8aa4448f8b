/*
 * Static holder for one shared ILoadSvr: getInstance returns null until setInstance stores one.
 */
package com.vellelia.yes.log.base;

public class LoadSvr {
	private static ILoadSvr instance = null;

	public static void setInstance(ILoadSvr instance) {
		LoadSvr.instance = instance;
	}

	public static ILoadSvr getInstance() {
		return instance;
	}
}
