/*
 * Returns hard-coded version and build identifier strings; nothing computes them.
 */
package com.vellelia.yes.mid.ver;

public class SystemInfo {
	public final static String getVersion() {
		return "2.0.0";
	}

	public final static String getBuildID() {
		return "20180306";
	}
}
