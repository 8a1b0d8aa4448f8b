/*
 * Helpers over the session-info map of provider 0: counting failed logins per temporary client ID
 * and removing that entry. getKickKey builds a per-user key from the user ID and the app ID.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.auth.cache.TempSessionInfo;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

public class LoginUtil {
	
	/**
	 * Synchronized so that two concurrent first failures for the same temporary client ID cannot
	 * each create and put their own TempSessionInfo and lose a count.
	 */
	public static synchronized void recordLoginFailed(String tmpClientID) {
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(0);
		ISessionInfoMap map = provider.getSessionInfoMap();
		ISessionInfo sessionInfo;
		if(map.contains(tmpClientID)){
			sessionInfo = map.get(tmpClientID);
		}
		else {
			sessionInfo = new TempSessionInfo();
			map.put(tmpClientID, sessionInfo);
		}
		sessionInfo.recordLoginFailed();
	}
	
	public static void removeTempSessionInfo(String tmpClientID) {
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(0);
		ISessionInfoMap map = provider.getSessionInfoMap();
		map.remove(tmpClientID);
	}
	
	/**
	 * Prefixes the user ID with the app ID when one is set. For example, app ID "erp" and user 42
	 * give "erp&42", and an unset or empty app ID gives "42".
	 */
	public static String getKickKey(long userID) {
		String appID = CoreSetting.getInstance().getAppID();
		if (appID != null && !appID.isEmpty()) {
			return appID + "&" + userID;
		}
		else {
			return String.valueOf(userID);
		}
	}
}
