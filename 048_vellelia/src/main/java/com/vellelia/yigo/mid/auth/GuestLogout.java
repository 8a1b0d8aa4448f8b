/*
 * Ends the current guest session. The client's entry is removed from the session map of the env's
 * mode. The login, kick and operator-client records are then cleared, the logout is logged, and
 * the empty postLogout hook runs for subclasses.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yes.mid.util.AuthUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

public class GuestLogout {

	public void logout(DefaultContext context) throws Throwable {
		String tmpClientID = context.getVE().getClientID();
		ISessionLog sessionLog = new SysSessionLog();
		Env env = context.getEnv();
		
        int mode = env.getMode();
        ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(mode);
        ISessionInfoMap sessionInfoMap = provider.getSessionInfoMap();
        sessionInfoMap.remove(tmpClientID);
        
		// The login record is keyed by mode and the env's user ID.
		AuthUtil.removeLoginInfo(env.getMode(), env.getUserID());
		AuthUtil.removeKickInfo(tmpClientID);
		AuthUtil.removeOperatorClientID(env.getUserID().toString(), tmpClientID);
		sessionLog.logLogout(context);
		postLogout(context);
	}
	
	protected void postLogout(DefaultContext context) throws Throwable {
		// do nothing
	}
	
}
