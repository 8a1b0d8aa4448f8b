/*
 * Issues and reads random ticket IDs stored on session records, which it finds through the session
 * info provider for a session type. update draws a new ID from a shared SecureRandom and writes it
 * to the session, and getTicketID reads the stored one. The one-argument forms use provider type
 * 0. Each method returns 0 when the key is empty, no provider exists for the type, or the session
 * is not found.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

import java.security.SecureRandom;
import java.util.Random;

public class SessionTicketidRecorder {

	/**
	 * SecureRandom.nextInt can return any int, negative values included.
	 */
	private static Random random = new SecureRandom();

	// 同步
	private static synchronized int queryNewTicketID() {
		int ticketID = 0;
		ticketID = random.nextInt();

		return ticketID;
	}

	/*
	 * 刷新ticketID
	 */
	public static synchronized int update(String sessionKey, int sessionType) {
		int ticketID = 0;

		if ((sessionKey != null) && !sessionKey.isEmpty()) {
			ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(sessionType);
			if (sessionInfoProvider == null) {
				return 0;
			}
			ISessionInfoMap sessionMap = sessionInfoProvider.getSessionInfoMap();
			ISessionInfo sessionInfo = sessionMap.get(sessionKey);
			// The new ID is written to the map entry for this key, so a later getTicketID with the
			// same key and type returns it.
			if ((sessionKey != null) && (sessionKey.length() > 0) && (sessionInfo != null)) {
				ticketID = queryNewTicketID();
				sessionMap.get(sessionKey).setTicketID(ticketID);

				return ticketID;
			} else {
				return ticketID;
			}
		}
		return ticketID;
	}

	public static synchronized int update(String sessionKey) {
		int ticketID = 0;
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
		if (sessionInfoProvider == null) {
			return 0;
		}
		ISessionInfoMap sessionMap = sessionInfoProvider.getSessionInfoMap();
		ISessionInfo sessionInfo = sessionMap.get(sessionKey);

		if ((sessionKey != null) && (sessionKey.length() > 0) && (sessionInfo != null)) {
			ticketID = queryNewTicketID();
			sessionInfo.setTicketID(ticketID);
			return ticketID;
		} else {
			return ticketID;
		}
	}

	/*
	 * 获取ticketID
	 */
	public static int getTicketID(String sessionKey, int sessionType) {
		int ticketID = 0;
		if ((sessionKey != null) && !sessionKey.isEmpty()) {
			ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(sessionType);
			if (sessionInfoProvider == null) {
				return 0;
			}
			ISessionInfoMap sessionMap = sessionInfoProvider.getSessionInfoMap();
			ISessionInfo sessionInfo = sessionMap.get(sessionKey);

			if ((sessionKey != null) && (sessionKey.length() > 0) && (sessionInfo != null)) {
				ticketID = sessionInfo.getTicketID();
				return ticketID;
			}
		}

		return ticketID;
	}

	/**
	 * Looks up the session first, then returns 0 for an empty key or an unknown session.
	 */
	public static int getTicketID(String sessionKey) {
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
		if (sessionInfoProvider == null) {
			return 0;
		}
		ISessionInfoMap sessionMap = sessionInfoProvider.getSessionInfoMap();
		ISessionInfo sessionInfo = sessionMap.get(sessionKey);

		if ((sessionKey != null) && (sessionKey.length() > 0) && (sessionInfo != null)) {
			int ticketID = sessionInfo.getTicketID();
			return ticketID;
		} else {
			return 0;
		}
	}

}
