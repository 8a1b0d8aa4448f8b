/*
 * Sweeps session maps for entries that have outlived their map's timeout. doEvict runs the typed
 * providers 1, 2 and 0 in that order, then the overtime provider. For types 1 and 2, an expired
 * session's client, user, mode and cluster are copied into the context's Env and it is logged out
 * through LogOvertime. Expired type 0 and overtime entries are simply removed from their map. A
 * session's age is measured from its last activity when its own type is 1, and from its creation
 * time otherwise.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.session.LogOvertime;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.env.Env;

import java.util.Date;
import java.util.Set;

public class EvictExpiredSession {

	public void doEvict(DefaultContext context) throws Throwable {
		evictExpiredSessions(context, 1);
		evictExpiredSessions(context, 2);
		evictExpiredSessions(context, 0);
		evictExpiredOvertimeSessions(context, SessionInfoProviderHolder.getOvertimeProvider());
	}

	/**
	 * Unlike the typed sweep, any exception here is logged and ends the sweep of this whole map,
	 * so keys after the failing one wait for the next run.
	 */
	private void evictExpiredOvertimeSessions(DefaultContext context, ISessionInfoProvider provider) throws Throwable {
		try {
			ISessionInfoMap sessionInfoMap = provider.getSessionInfoMap();
			Set<String> clientIDs = sessionInfoMap.getKeys();
			int timeout = sessionInfoMap.getTimeout();

			for (String key : clientIDs) {
				ISessionInfo session = sessionInfoMap.get(key);

				if (session == null) {
					continue;
				}

				// 类型为1的会话按最后活跃时间计算,其余按创建时间计算
				Date lastUpdateTime;
				if (session.getType() == 1) {
					lastUpdateTime = session.getLastActiveTime();
				} else {
					lastUpdateTime = session.getCreateTime();
				}

				Date nowTime = DateUtil.getNowTime();
				long nowTimeLong = nowTime.getTime();
				long lastUpdateTimeLong = lastUpdateTime.getTime();

				long timeOfNowAndLastUpdate = nowTimeLong - lastUpdateTimeLong;

				// timeout counts seconds and is widened to milliseconds with 1000L; for example, a
				// timeout of 1800 expires a session whose age is 1,800,000 ms or more.
				if (timeOfNowAndLastUpdate >= timeout * 1000L) {
					// 超过ISessionInfo设定的时间,清除session.
					LogSvr.getInstance().debug("清空超时clientID:" + key);
					sessionInfoMap.remove(key);
				}

			}
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}

	private void evictExpiredSessions(DefaultContext context, int sessionType) throws Throwable {
		ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getProvider(sessionType).getSessionInfoMap();
		Set<String> clientIDs = sessionInfoMap.getKeys();
		int timeout = sessionInfoMap.getTimeout();
		// One Env is shared across the loop, and each expired logged-in session overwrites its
		// client, user, mode and cluster before being logged out.
		Env env = context.getVE().getEnv();

		for (String key : clientIDs) {
			ISessionInfo session = sessionInfoMap.get(key);

			if (session == null) {
				continue;
			}

			// 类型为1的会话按最后活跃时间计算,其余按创建时间计算
			Date lastUpdateTime;
			if (session.getType() == 1) {
				lastUpdateTime = session.getLastActiveTime();
			} else {
				lastUpdateTime = session.getCreateTime();
			}

			Date nowTime = DateUtil.getNowTime();
			long nowTimeLong = nowTime.getTime();
			long lastUpdateTimeLong = lastUpdateTime.getTime();

			long timeOfNowAndLastUpdate = nowTimeLong - lastUpdateTimeLong;

			if (timeOfNowAndLastUpdate >= timeout * 1000L) {
				try {
					if (sessionType != 0) {
						// 超过ISessionInfo设定的时间,登录超时,退出登录.
						env.setClientID(key);
						env.setUserID(session.getOperatorID());
						env.setMode(session.getMode());
						env.setClusterid(session.getClusterID());
						LogOvertime logOvertime = new LogOvertime();
						logOvertime.doLogOvertime(context);
					} else {
						// 超过ISessionInfo设定的时间,清除session.
						sessionInfoMap.remove(key);
					}
				} catch (Exception e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					// If logout fails, the entry is still removed, so the same broken session is
					// not retried on every sweep.
					sessionInfoMap.remove(key);
				}
			}
		}
	}
}
