/*
 * Resolves the session behind a token: the token's login mode selects a session-info provider, and
 * the token's client ID selects the session from that provider's map.
 */
package com.vellelia.yigo.mid.util;

import com.vellelia.yes.mid.session.Token;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

public class TokenUtil {
	public static ISessionInfo getSessionByToken(Token token){
		ISessionInfoProvider sProvider = SessionInfoProviderHolder.getProvider(token.getMode());
		// An unregistered mode throws rather than returning null, so a null result means only that
		// the client had no entry in the map.
		if (sProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(null,SessionException.UNKNOWN_LOGINMODE));
		}
		ISessionInfoMap sessionInfoMap = sProvider.getSessionInfoMap();
		ISessionInfo session = sessionInfoMap.get(token.getClientID());
		return session;
	}
}
