/*
 * Records which device each user is logged in from, in one of two session caches chosen by an
 * action code and keyed by application and user ID. A third cache records kick entries under keys
 * that callers build themselves. The login methods all build their key with getKickKey and pick
 * their cache with getCache.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

public class AuthUtil {
	
	/**
	 * All three caches are created once, when the class loads, from the shared session cache
	 * factory.
	 */
	private static ICache<String> simpleCache = SessionCacheFactory.getInstance().createCache("SimpleOperatorCache");
	
	private static ICache<String> mobileCache = SessionCacheFactory.getInstance().createCache("MobileOperatorCache");
	
	private static ICache<String> kickCache = SessionCacheFactory.getInstance().createCache("KickCache");
	
	
	
	/**
	 * The action must be 1 or 2, because getCache returns null for any other value.
	 */
	public static void putLoginInfo(int action, long userID, String deviceID) {
		String key = getKickKey(userID);
		ICache<String> cache = getCache(action);
		cache.put(key, deviceID);
	}
	
	public static String getLoginInfo(int action, long userID) {
		String key = getKickKey(userID);
		ICache<String> cache = getCache(action);
		return cache.get(key);
	}
	
	public static void removeLoginInfo(int action, long userID) {
		String key = getKickKey(userID);
		ICache<String> cache = getCache(action);
		cache.remove(key);
	}
	
	
	/**
	 * Only the key's presence matters here; the device ID stored by putKickInfo is never read.
	 */
	public static boolean isKicked(String keyInfo) {
		return kickCache.contains(keyInfo);
	}
	
	public static void putKickInfo(String keyInfo, String deviceID) {
		kickCache.put(keyInfo, deviceID);
	}

	public static void removeKickInfo(String keyInfo) {
		kickCache.remove(keyInfo);
	}
	
	
	/**
	 * 获取剔除key
	 */
	private static String getKickKey(long userID) {
		String result;
		String appID = CoreSetting.getInstance().getAppID();
		// With appID "A" and user 42 the key is "A&42"; with no appID it is just "42".
		if (appID == null || appID.isEmpty()) {
			result = String.valueOf(userID);
		} else {
			result = appID + "&" + userID;
		}
		return result;
	}
	
	
	// 1: simple operator cache, 2: mobile operator cache; anything else has no cache
	private static ICache<String> getCache(int action) {
		ICache<String> result = null;
		switch (action) {
		case 1:
			result = simpleCache;
			break;
		case 2:
			result = mobileCache;
			break;
		}
		return result;
	}
}
