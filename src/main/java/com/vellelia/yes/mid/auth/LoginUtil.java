/*
 * Static helpers for session bookkeeping around login and logout. They count failed logins per
 * client ID in the mode-0 session map, drop a client's temporary session entry or its session
 * views, and build the key under which a user's operator entry is cached.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.auth.cache.TempSessionInfo;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.view.ISessionView;
import com.vellelia.yes.mid.session.view.ISessionViewInfoContainer;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;

public class LoginUtil {
	
	/**
	 * Synchronized so that two failures for a new client ID cannot each put their own
	 * TempSessionInfo and lose a count; an existing entry of any kind records the failure itself.
	 */
	public static synchronized void recordLoginFailed(String clientID) {
		ISessionInfoMap sim = SessionInfoProviderHolder.getProvider(0).getSessionInfoMap();
		ISessionInfo sessionInfo = null;
		if (sim.contains(clientID)) {
			sessionInfo = sim.get(clientID);
		}
		else {
			sessionInfo = new TempSessionInfo();
			sim.put(clientID, sessionInfo);
		}
		sessionInfo.recordLoginFailed();
	}
	
	public static void removeTempSessionInfo(String clientID) {
		SessionInfoProviderHolder.getProvider(0).getSessionInfoMap().remove(clientID);
	}
	
	public static void removeSessionViewInfo(String clientID) {
		// Checks both the standard and the mobile view containers, since a client ID may have a
		// view in either one.
		for (ISessionViewInfoContainer svc : new ISessionViewInfoContainer[] { SessionViewInfoContainerHolder.getInstance(), SessionViewInfoContainerHolder.getMobileInstance() }) {
			ISessionView sv = svc.get(clientID);
			if (sv != null) {
				// Resets the view before it is removed from its container.
				sv.reset();
				svc.remove(clientID);
			}
		}
	}
	
	/**
	 * With app ID "A1" and user 42 the key is "A1&42"; with a null or empty app ID it is just
	 * "42".
	 */
	public static String getKickKey(long userID) {
		CoreSetting setting = CoreSetting.getInstance();
		String appID = setting.getAppID();
		if (appID != null && !appID.isEmpty()) {
			return appID + "&" + userID;
		}
		else {
			return String.valueOf(userID);
		}
	}
}
