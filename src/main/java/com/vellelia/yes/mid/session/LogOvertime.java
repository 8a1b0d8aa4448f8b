/*
 * Handles a session found timed out. It runs an optional overtime hook named in the login settings
 * and created by reflection on every call. It then moves the session entry from the live map for
 * the environment's mode into the overtime provider's map. Last, it removes the user's login info
 * through AuthUtil and writes an overtime row through SysSessionLog.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.mid.util.AuthUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ILoginOvertimeProcess;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public class LogOvertime {

	private ISessionLog sessionLog = new SysSessionLog();

	public void doLogOvertime(DefaultContext context) throws Throwable {
		VE ve = context.getVE();
		Env env = ve.getEnv();
		MetaSetting setting = ve.getMetaFactory().getSetting();
		ILoginOvertimeProcess process = null;
		// No hook runs when the settings, the login section or the class name is null or empty;
		// the cleanup below still runs.
		if ((setting != null) && (setting.getLogin() != null)) {
			MetaLoginSetting loginSetting = setting.getLogin();
			String overtimeProcess = loginSetting.getOvertimeProcess();
			if ((overtimeProcess != null) && (!overtimeProcess.isEmpty())) {
				process = (ILoginOvertimeProcess) ReflectHelper.newInstance(ve, overtimeProcess);
			}
		}
		if (process != null) {
			process.overtime(context);
		}
		ISessionInfoProvider provider = SessionInfoProviderHolder
				.getProvider(env.getMode());
		String clientID = ve.getClientID();
		// The entry is read before it is removed so it can be stored in the overtime map
		// afterwards.
		ISessionInfo info = provider
				.getSessionInfoMap().get(clientID);
		provider.getSessionInfoMap().remove(clientID);
		// move the session into the overtime provider
		try {
			SessionInfoProviderHolder.getOvertimeProvider().getSessionInfoMap()
					.put(clientID, info);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		AuthUtil.removeLoginInfo(env.getMode(), env.getUserID());
		// logOvertime opens its own context and prints its own errors, so a logging failure does
		// not reach the caller.
		this.sessionLog.logOvertime(ve, env.getUserID());
	}
}
