/*
 * Shares the local and server version numbers as static state; both are 0.0 until set. changed is
 * true only when the server version is strictly higher, so 2.0 against 1.5 returns true.
 */
package com.vellelia.yes.start.common;

public class VersionInfo {
	private static double localVer = 0.0;
	private static double svrVer = 0.0;
	
	
	public static double getLocalVer() {
		return localVer;
	}
	public static void setLocalVer(double localVer) {
		VersionInfo.localVer = localVer;
	}
	public static double getSvrVer() {
		return svrVer;
	}
	public static void setSvrVer(double svrVer) {
		VersionInfo.svrVer = svrVer;
	}

	public static boolean changed()
	{
		return svrVer > localVer ? true : false;
	}
	
	
}
