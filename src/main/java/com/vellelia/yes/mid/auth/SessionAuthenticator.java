/*
 * Session-based authenticator. login runs a throttled license check and then delegates to
 * Login.doLogin, returning its JSON. logout removes the client's session entry, its kick records
 * and its session views, and then writes a logout log.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.KickClientIDSet;
import com.vellelia.yes.mid.session.OperatorIDCacheProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yigo.mid.auth.Login;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.struct.env.Env;

import org.json.JSONObject;

final class SessionAuthenticator implements IAuthenticator {
	
	/**
	 * Because the environment is marked authenticated here, the license check in login takes its
	 * full-check branch for contexts built through this constructor.
	 */
	public SessionAuthenticator(IServiceContext context) {
		if (context != null) {
			((MidVE) context.getVE()).setAuthenticate(true);
		}
	}
	
	@Override
	public final void logout(IServiceContext context) throws Throwable {
		DefaultContext ctx = (DefaultContext) context;
		String clientID = ctx.getVE().getClientID();
		ISessionLog log = new SysSessionLog();
		Env env = ctx.getEnv();
		
		// The session provider is chosen by the environment's mode, so logout clears the map for
		// that mode.
		ISessionInfoProvider sip = SessionInfoProviderHolder.getProvider(env.getMode());
		sip.getSessionInfoMap().remove(clientID);
		
		// The user's cache entry, keyed by LoginUtil.getKickKey, is removed only when kicking is
		// enabled.
		if (SvrInfo.kick()) {
			OperatorIDCacheProvider.getCache(env.getMode()).remove(LoginUtil.getKickKey(env.getUserID()));
		}
		KickClientIDSet.getInstance().remove(clientID);
		
		LoginUtil.removeSessionViewInfo(clientID);
		// Logged last, after all session state is cleared.
		log.logLogout(ctx);
	}
	
	@Override
	public final JSONObject login(IServiceContext context, LoginInfo loginInfo) throws Throwable {
		DefaultContext ctx = (DefaultContext) context;
		LicenseChecker lc = new LicenseChecker(this);
		LicenseConstants licenseConstants1 = new LicenseConstants();
		lc.constants = licenseConstants1;
		// once passed, unauthenticated calls are only rechecked every 10000 calls
		if (!((MidVE) ctx.getVE()).isAuthenticate() && Counter.count != 0 && Counter.passed) {
			if (Counter.count % 10000 == 0) {
				lc.checkLicense(ctx);
				Counter.count++;
			}
		}
		else {
			lc.checkLicense(ctx);
			Counter.count++;
		}
		Login login = new Login(loginInfo);
		return (login.doLogin(ctx));
	}
}
