/*
 * Keeps the application path in one static field shared by the whole process.
 */
package com.vellelia.yes.fxapp.global;

/**
 * 提供一些应用的信息，所有都是静态的
 */
public class AppInfo {
	public static String appPath = null;

	public static void setAppPath(final String path) {
		AppInfo.appPath = path;
	}

	public static String getAppPath() {
		return appPath;
	}
}
