/*
 * Checks a client's session on each request. It looks the session up by client ID in the provider
 * for the environment's mode and rejects a missing or timed-out session with a SessionException.
 * Otherwise it writes back the last-active time, but only now and then. A missing session gets a
 * different code when AuthUtil reports the "user@client" key as kicked. A timed-out session is
 * first passed to LogOvertime, which moves it to the overtime store and logs it, and then the
 * exception is thrown.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.util.AuthUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.IAuthCheckProvider;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;

public class impl_DefaultAuthCheckProvider implements IAuthCheckProvider {

	/**
	 * Milliseconds (300000 = 5 minutes). A live session's last-active time is only stored again
	 * once this much has passed, so busy clients do not write the map on every request.
	 */
	private long CLUSTER_INTERVAL = 300000L;
	private static IAuthCheckProvider instance = null;

	@Override
	public void checkSession(VE ve, Env env, String clientID) throws Throwable {
		ISessionInfoProvider provider = SessionInfoProviderHolder
				.getProvider(env.getMode());

		if (provider == null) {
			throw new SessionException(5,
					SessionException.formatMessage(env, 5));
		}

		ISessionInfoMap sessionInfoMap = provider
				.getSessionInfoMap();
		ISessionInfo info = sessionInfoMap.get(clientID);

		if (info == null) {
			LogSvr.getInstance().debug("***********miss session**********: " + clientID);
			// The kicked key joins user ID and client ID with '@'; for example, user 42 on client
			// abc gives "42@abc".
			if (AuthUtil.isKicked(env.getUserID() + "@" + clientID)) {
				throw new SessionException(7,
						SessionException.formatMessage(env, 7));
			}
			throw new SessionException(2,
					SessionException.formatMessage(env, 2));
		}

		long now = new Date().getTime();

		long lastActive = info.getLastActiveTime().getTime();
		// The timeout is multiplied by 1000 to compare it with milliseconds; for example, a
		// timeout of 1800 expires a session idle for more than 1,800,000 ms.
		if (now - lastActive > sessionInfoMap.getTimeout() * 1000) {
			LogOvertime logOvertime = new LogOvertime();
			// Overtime handling runs before the throw, so the session has already left the live
			// map and been logged when the caller gets the exception.
			logOvertime.doLogOvertime(new DefaultContext((MidVE) ve));
			throw new SessionException(3,
					SessionException.formatMessage(env, 3));
		}else{
			// refresh the last active time at most once per CLUSTER_INTERVAL
			if (now - lastActive > this.CLUSTER_INTERVAL) {
				info.setLastActiveTime(new Date());
				// The entry is put back so the new time is stored in the map and not only on the
				// local object.
				sessionInfoMap.put(clientID, info);
			}
		}
	}

	public static IAuthCheckProvider getInstance() {
		if (instance == null) {
			instance = new impl_DefaultAuthCheckProvider();
		}
		return instance;
	}
}
