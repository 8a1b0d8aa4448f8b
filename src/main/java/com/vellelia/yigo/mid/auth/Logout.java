/*
 * Ends the calling client's session. It runs an optional configured ILogoutProcess before hook and
 * removes the session entry from the provider for the Env's mode. It also clears the operator's
 * kick key from the cache and the client ID from KickClientIDSet. It then logs the logout, runs
 * the process's after hook, and finally notifies every IAuthLogProcess plugin.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.KickClientIDSet;
import com.vellelia.yes.mid.session.OperatorIDCacheProvider;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.util.ServiceLoader;

public class Logout {
	private ISessionLog sessionLog = new SysSessionLog();
	
	/**
	 * The loader is created per Logout instance and discovers plugins when it is iterated.
	 */
	private ServiceLoader<IAuthLogProcess> authLogProcesses = ServiceLoader.load(IAuthLogProcess.class);
	
	public void doLogout(DefaultContext ctx) throws Throwable {
		//run the configured logout process before logout
		IMetaFactory factory = ctx.getVE().getMetaFactory();
		MetaSetting metaSetting = factory.getSetting();
		ILogoutProcess process = null;
		if(metaSetting != null){
			MetaLoginSetting loginSetting = metaSetting.getLogin();
			if(loginSetting != null){
				String clzName = loginSetting.getLogoutProcess();
				if(clzName != null && !clzName.isEmpty()){
					process = (ILogoutProcess)ReflectHelper.newInstance(ctx.getVE(),clzName);
					if(process != null){
						process.before(ctx);
					}
				}
			}
		}
		// The client ID comes from the VE, while the mode and user ID come from the Env.
		String clientID =ctx.getVE().getClientID();
		Env env = ctx.getEnv();
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(env.getMode());
		ISessionInfoMap sessionInfoMap = sessionInfoProvider.getSessionInfoMap();
		sessionInfoMap.remove(clientID);
		ICache cache = OperatorIDCacheProvider.getCache(env.getMode());
		// With the kick key gone, this operator's next login finds no previous client to kick out.
		cache.remove(LoginUtil.getKickKey(env.getUserID()));
		KickClientIDSet.getInstance().remove(clientID);
		sessionLog.logLogout(ctx);
		// after() runs once the session is removed and the logout is logged; plugins are notified
		// last.
		if(process != null){
			process.after(ctx);
		}
		
		for (IAuthLogProcess authLogProcess : this.authLogProcesses) {
			authLogProcess.postDologout(ctx);
		}
	}
}
