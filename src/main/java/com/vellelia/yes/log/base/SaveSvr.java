/*
 * Static holder for one shared ISaveSvr: each setInstance replaces the stored one, which starts as
 * null.
 */
package com.vellelia.yes.log.base;

public class SaveSvr {
	private static ISaveSvr instance = null;

	public static void setInstance(ISaveSvr instance) {
		SaveSvr.instance = instance;
	}

	public static ISaveSvr getInstance() {
		return instance;
	}
}
