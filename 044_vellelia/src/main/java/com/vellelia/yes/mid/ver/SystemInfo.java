/*
 * Reports fixed version and build identifier strings for the system.
 */
package com.vellelia.yes.mid.ver;

public class SystemInfo {
	/**
	 * 版本
	 */
	public static final String getVersion() {
		return "2.0.0";
	}

	/**
	 * BuildID
	 */
	public static final String getBuildID() {
		return "20170731";
	}
}
