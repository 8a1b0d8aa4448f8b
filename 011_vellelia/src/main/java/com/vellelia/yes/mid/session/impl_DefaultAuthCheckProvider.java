/*
 * Validates a session ID against the session map of the provider registered for the Env's mode. It
 * throws SessionException with code 5 when there is no provider, 7 when an unknown ID is in the
 * kicked set, 2 for any other unknown ID, and 3 when the session has timed out. A timed-out
 * session is first logged through SysSessionLog.logOvertime and removed from the map. A live
 * session has its last-active time refreshed only when that time is more than CLUSTER_INTERVAL
 * old.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.common.log.LogSvr;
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
	 * 300,000 ms; it limits how often a live session is written back to the map.
	 */
	private long CLUSTER_INTERVAL = 5 * 60 * 1000;  //超过5分钟的就更新一下本地缓存的session的lastActiveTime
	
	private static IAuthCheckProvider instance = null;

	private ISessionLog log = new SysSessionLog();
	
	@Override
	public void checkSession(VE ve, Env env, String sessionID) throws Throwable {

		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(env.getMode());
		
		if(provider == null)
			throw new SessionException(5, SessionException.formatMessage(env, 5));
		
		ISessionInfoMap sessionInfoMap = provider.getSessionInfoMap();
		
		// getTimeout is in seconds, so a value of 1800 becomes 1,800,000 ms.
		long timeout = sessionInfoMap.getTimeout() * 1000;  //用户session有效时间(转换成毫秒)
		
		ISessionInfo info = sessionInfoMap.get(sessionID);
		
		if(info == null) {
			LogSvr.getInstance().debug("***********miss session**********: " + sessionID);
			if (KickClientIDSet.getInstance().contains(sessionID)) { //被踢场景
				throw new SessionException(7, SessionException.formatMessage(env, 7));
			} else {
				throw new SessionException(2, SessionException.formatMessage(env, 2));
			}
		}
		
		Date currentTime = new Date(); 
		long today = currentTime.getTime();
		long lastActiveTime = info.getLastActiveTime().getTime();   //session最后活跃的时间
		
		if (today - lastActiveTime > timeout) {  //session过期
			log.logOvertime(ve, info.getOperatorID());
			sessionInfoMap.remove(sessionID);
			throw new SessionException(3, SessionException.formatMessage(env, 3));
		}

		//如果当前时间离上次本地更新时间超过五分钟，则更新
		if ((today - lastActiveTime) > CLUSTER_INTERVAL) {
			info.setLastActiveTime(currentTime);
			sessionInfoMap.put(sessionID, info);
		}
	}

	/**
	 * Creates the instance on the first call, when it is still null, and returns the stored one
	 * after that.
	 */
	public static IAuthCheckProvider getInstance() {
		if (instance == null) {
			instance = new impl_DefaultAuthCheckProvider();
		}
		return instance;
	}
}
