/*
 * Ends a guest session by removing the current client ID's session from the map of the env's mode
 * and dropping the user's kick-cache entry when kicking is enabled. It then clears the client's
 * kick mark and view info, logs the logout and calls the overridable postLogout hook.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.KickClientIDSet;
import com.vellelia.yes.mid.session.OperatorIDCacheProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.env.Env;

public class GuestLogout {
	public void logout(DefaultContext context) throws Throwable {
        String clientID = context.getVE().getClientID();
        ISessionLog sessionLog = new SysSessionLog();
        Env env = context.getEnv();
        SessionInfoProviderHolder.getProvider(env.getMode()).getSessionInfoMap().remove(clientID);
        if(SvrInfo.kick()){
        	String kickKey = LoginUtil.getKickKey(env.getUserID());
        	ICache opCache =  OperatorIDCacheProvider.getCache(env.getMode());
        	opCache.remove(kickKey);
        }
        // After this the client ID is no longer marked as kicked.
        KickClientIDSet.getInstance().remove(clientID);
        LoginUtil.removeSessionViewInfo(clientID);
        sessionLog.logLogout(context);
        this.postLogout(context);
    }
	/**
	 * Empty hook for subclasses, run after the logout is logged.
	 */
	protected void postLogout(DefaultContext context) throws Throwable {
    }
}
