/*
 * Loads the license once per class loader and caches its authorisation type, central host and
 * port, customer name and expiry in static fields for public getters. read does the work only
 * while init is false, so later calls return at once. The getters return the initial defaults
 * until read has succeeded.
 */
package com.vellelia.yes.mid.auth.lic;

import java.util.Date;

public class LicenseReader {
	
	/**
	 * Authorisation type values compared against the int read from the license.
	 */
	public static final int Normal = 0;
	public static final int Central = 1;
	
	private static boolean init = false;
	private static int authType = Normal;
	private static String authHost = "";
	private static int authPort = 0;
	private static String customName = "";
	private static boolean neverExpired = false;
	private static Date expiredDate = null;
	
	/**
	 * If loading or port parsing throws, init stays false and the next call tries again.
	 */
	public static void read() {
		if(!init) {
			LicenseLoader loader = new LicenseLoader();
			loader.keys = new LicenseKeys();
			LicenseInfo info = loader.load();
			authType = info.authType;
			if(info.authType == Central) {
				authHost = info.authHost;
				// Host and port are stored only for central licenses; otherwise they keep their
				// empty and zero defaults.
				authPort = Integer.parseInt(info.authPortText);
			}
			customName = info.customName;
			neverExpired = info.neverExpired;
			expiredDate = info.expiredDate;
			init = true;
		}
	}
	
	public static int getAuthType() {
		return authType;
	}
	
	public static String getAuthHost() {
		return authHost;
	}
	
	public static int getAuthPort() {
		return authPort;
	}
	
	public static String getCustomerName() {
		return customName;
	}
	
	public static boolean isNeverExpired() {
		return neverExpired;
	}
	
	public static Date getExpiredDate() {
		return expiredDate;
	}
}
