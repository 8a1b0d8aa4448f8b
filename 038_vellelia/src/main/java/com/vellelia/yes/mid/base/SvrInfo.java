/*
 * Static server-wide settings: the working directory, web app path, cache and session cache names,
 * kick flags for users and guests, a debug flag and a flag for logging service packages. Every
 * field is static, so each setter changes the value for the whole JVM.
 */
package com.vellelia.yes.mid.base;

public class SvrInfo {

	public static String getWorkDir() {
		return workDir;
	}

	/**
	 * Also sets the yigo.log.path system property to this directory, but only when it has no value
	 * yet, so a value given at startup, for example with -D, wins.
	 */
	public static void setWorkDir(String workDir) {
		String property = System.getProperty("yigo.log.path");
		if (property == null) {
			System.setProperty("yigo.log.path", workDir);
		}
		SvrInfo.workDir = workDir;
	}

	public static void setAppPath(String appPath) {
		webappPath = appPath;
	}

	public static String getWebappPath() {
		return webappPath;
	}

	public static boolean isNeedDebug() {
		return needDebug;
	}

	public static void setNeedDebug(boolean needDebug) {
		SvrInfo.needDebug = needDebug;
	}

	public static String getCacheName() {
		return cacheName;
	}

	public static void setCacheName(String cacheName) {
		SvrInfo.cacheName = cacheName;
	}

	public static boolean kick() {
		return kick;
	}

	public static void setKick(boolean kick) {
		SvrInfo.kick = kick;
	}

	public static boolean guestKick() {
		return guestKick;
	}

	public static void setGuestKick(boolean guestKick) {
		SvrInfo.guestKick = guestKick;
	}

	public static String getSessionCacheName() {
		return sessionCacheName;
	}

	public static void setSessionCacheName(String sessionCacheName) {
		SvrInfo.sessionCacheName = sessionCacheName;
	}

	private static String workDir = "";
	private static String webappPath = "";
	private static String cacheName = "";
	private static String sessionCacheName = "";
	/**
	 * Both kick flags start true, and the debug and logging flags start false, until a setter
	 * changes them.
	 */
	private static boolean kick = true;
	private static boolean guestKick = true;
	private static boolean needDebug = false;
	private static boolean logServicePackage = false;

	public static void setLogServicePackage(boolean logServicePackage) {
		SvrInfo.logServicePackage = logServicePackage;
	}

	public static boolean getLogServicePackage() {
		return logServicePackage;
	}
}
