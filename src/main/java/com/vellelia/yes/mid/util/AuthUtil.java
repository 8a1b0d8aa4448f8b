/*
 * Tracks login, kick and client-id session state in four named caches obtained from
 * SessionCacheFactory. The login methods choose the simple or mobile cache by a numeric type and
 * key the entry by user ID, prefixed with the app ID when one is set. Kick entries are keyed by
 * whatever string the caller passes. Client ids are stored under "userid@clientId" keys and found
 * by prefix scan.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AuthUtil {

	private static ICache<String> simpleCache = SessionCacheFactory.getInstance().createCache("SimpleOperatorCache");
	private static ICache<String> mobileCache = SessionCacheFactory.getInstance().createCache("MobileOperatorCache");
	private static ICache<String> kickCache = SessionCacheFactory.getInstance().createCache("KickCache"); 
	private static ICache<String> operator4ClientIdCache = SessionCacheFactory.getInstance().createCache("Operator4ClientIdCache"); 
	

	public static void putLoginInfo(int type, long userID, String clientID) {
		String kickKey = getKickKey(userID);
		ICache<String> cache = getCache(type);
		cache.put(kickKey, clientID);
	}
	
	public static String getLoginInfo(int type, long userID) {
		String kickKey = getKickKey(userID);
		ICache<String> cache = getCache(type);
		return cache.get(kickKey);
	}
	
	public static void removeLoginInfo(int type, long userID) {
		String kickKey = getKickKey(userID);
		ICache<String> cache = getCache(type);
		cache.remove(kickKey);
	}
	
	public static boolean isKicked(String clientID) {
		return kickCache.contains(clientID);
	}
	
	public static void putKickInfo(String kickKey, String kickInfo) {
		kickCache.put(kickKey, kickInfo);
	}
	
	public static void putOperator4ClientIdCache(String userid, String clientId) {
		// The key combines user and client, so one user can hold several client ids. The value
		// repeats the client id so getOperatorClientIds can read it back.
		operator4ClientIdCache.put(userid + "@" +clientId, clientId);
	}
	
	public static List<String> getOperatorClientIds(String userid) {
		List<String> list = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		Set<String> keys = operator4ClientIdCache.getKeys();
		// The prefix includes "@", so user "1" does not match keys of user "11". Every key in the
		// cache is scanned on each call.
		String prevStr= userid + "@";
		for (String key : keys) {
			if (key.startsWith(prevStr)) {
				list.add(operator4ClientIdCache.get(key));
			}
		}
		return list;
	}
	
	public static void removeOperatorClientID(String userid, String clientId) {
		operator4ClientIdCache.remove(userid + "@" +clientId);
	}
	
	public static void removeKickInfo(String clientID) {
		kickCache.remove(clientID);
	}
	
	/**
	 * With app ID "app" and user 5, the key is "app&5". With no app ID, or an empty one, it is
	 * "5".
	 */
	private static String getKickKey(long userID) {
		String appID = CoreSetting.getInstance().getAppID();
		if (appID != null && !appID.isEmpty()) {
			return appID + "&" + userID;
		} else {
			return String.valueOf(userID);
		}
	}
	
	/**
	 * Type 1 selects the simple cache and type 2 the mobile cache. Any other type returns null,
	 * and the login methods then throw NullPointerException.
	 */
	private static ICache<String> getCache(int type) {
		ICache<String> cache = null;
		switch (type) {
		case 1:
			cache = simpleCache;
			break;
		case 2:
			cache = mobileCache;
		}
		return cache;
	}

}
