/*
 * Checks a session id against the session map of the provider registered for the environment's
 * login mode. It throws a SessionException whose code separates an unknown mode, a kicked session,
 * a missing login and a timed-out one. A timed-out session is removed and passed to an optional
 * configured handler first. A live session's last-active time is written back only once it is over
 * five minutes old.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.IAuthCheckProvider;
import com.vellelia.yigo.mid.session.ILoginOvertimeProcess;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;

public class impl_DefaultAuthCheckProvider implements IAuthCheckProvider {
	
	private long CLUSTER_INTERVAL = 5 * 60 * 1000; // 集群刷新间隔(5分钟)

	private ISessionLog log = new SysSessionLog();
	
	@Override
	public void checkSession(VE ve, Env env, String sessionID) throws Throwable {
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(env.getMode());
		if (provider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(env, SessionException.UNKNOWN_LOGINMODE));
		}
		ISessionInfoMap sessionInfoMap = provider.getSessionInfoMap();
		// Timeout is read in seconds and turned into milliseconds to match the Date differences
		// below; for example, 1800 becomes 1,800,000.
		long timeout = sessionInfoMap.getTimeout() * 1000;
		
		ISessionInfo sessionInfo = sessionInfoMap.get(sessionID);
		if (sessionInfo == null) {
			LogSvr.getInstance().debug("***********miss session**********: " + sessionID);
			if (KickClientIDSet.getInstance().contains(sessionID)) {
				// 被踢掉了
				throw new SessionException(SessionException.OPERATOR_BEEN_KICKED, SessionException.formatMessage(env, SessionException.OPERATOR_BEEN_KICKED));
			} else {
				// 不存在
				throw new SessionException(SessionException.USER_NOT_LOGIN, SessionException.formatMessage(env, SessionException.USER_NOT_LOGIN));
			}
		} else {
			// 判断session过期
			Date now = new Date();
			if (now.getTime() - sessionInfo.getLastActiveTime().getTime() > timeout) {
				log.logOvertime(ve, sessionInfo.getOperatorID());
				// Removing before the handler runs means a retry with this id fails as not logged
				// in, unless the id is in the kick set.
				sessionInfoMap.remove(sessionID);
				// 执行超时后的处理
        		MetaSetting setting = ve.getMetaFactory().getSetting();
        		if (setting != null) {
        			MetaLoginSetting metaLoginSetting = setting.getLogin();
        			if (metaLoginSetting != null) {
        				String overtimeProcess = metaLoginSetting.getOvertimeProcess();
        				if (overtimeProcess != null && !overtimeProcess.isEmpty()) {
        					// The handler class is instantiated by name on every timeout; a null
        					// result simply skips it.
        					ILoginOvertimeProcess loginOvertimeProcess = (ILoginOvertimeProcess)ReflectHelper.newInstance(ve, overtimeProcess);
        					if (loginOvertimeProcess != null) {
            					loginOvertimeProcess.overtime(ve);
        					}
        				}
        			}
        		}
        		
				throw new SessionException(SessionException.USER_LOGIN_OVERTIME, SessionException.formatMessage(env, SessionException.USER_LOGIN_OVERTIME));
			} else if (now.getTime() - sessionInfo.getLastActiveTime().getTime() > CLUSTER_INTERVAL){
				// 超过刷新间隔才刷新集群服务
				sessionInfo.setLastActiveTime(now);
				// Because refreshes are skipped under five minutes, the stored time can trail real
				// activity: with a 30-minute timeout, requests at minutes 0 and 4 leave it at 0,
				// so a request at minute 31 times out after 27 idle minutes.
				sessionInfoMap.put(sessionID, sessionInfo);
			}
		}
		
	}
	
	private static IAuthCheckProvider instance = null;

	public static IAuthCheckProvider getInstance() {
		if (instance == null) {
			instance = new impl_DefaultAuthCheckProvider();
		}
		return instance;
	}
}
