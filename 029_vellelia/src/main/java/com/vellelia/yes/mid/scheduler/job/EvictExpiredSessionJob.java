/*
 * Scheduled job that scans the session maps of session types 1, 2 and 0, in that order, and
 * removes each session idle for at least that map's timeout. Each pass reads the current time once
 * and falls back from last-active time to creation time. Keys are gathered into a list and removed
 * in one call after the scan, not during it. The static constants give the schedule: the first run
 * after 20 minutes, then every 15 minutes without end.
 */
package com.vellelia.yes.mid.scheduler.job;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EvictExpiredSessionJob extends DefaultScheduleJob {
	public static final String job = "SessionJob";
	public static final String group = "SessionGroup";
	public static final String triggerName = "SessionTriggerName";
	public static final String triggerGroup = "SessionTriggerGroup";
	public static final String description = "check overtime session";
	/**
	 * 1000 * 60 * 20 ms = 1,200,000 ms, so the first run comes 20 minutes after scheduling.
	 */
	public static final long delay = 1000 * 60 * 20;
	// -1: repeat indefinitely
	public static final int repeatCount = -1;
	/**
	 * 1000 * 60 * 15 ms = 900,000 ms, so runs come 15 minutes apart.
	 */
	public static final long interval = 1000 * 60 * 15;

	public EvictExpiredSessionJob() {
	}

	public void doJob(DefaultContext context, Map<String, Object> params) throws Throwable {
		LogSvr.getInstance().info(">>>check overtime session<<<");
		evictExpiredSessions(1);
		evictExpiredSessions(2);
		evictExpiredSessions(0);
	}

	/**
	 * Returns how many keys were removed; doJob ignores the count.
	 */
	private int evictExpiredSessions(int sessionType) {
		ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getProvider(sessionType).getSessionInfoMap();
		Set<String> sessionKeys = sessionInfoMap.getKeys();
		int evictCount = 0;
		int timeout = sessionInfoMap.getTimeout();
		List<String> needEvictList = new ArrayList<>();
		long nowTime = new Date().getTime();
		for (String sessionKey : sessionKeys) {
			ISessionInfo sessionInfo = sessionInfoMap.get(sessionKey);
			Date lastActive = sessionInfo.getLastActiveTime();
			if (lastActive == null) {
				lastActive = sessionInfo.getCreateTime();
			}
			// A session with neither a last-active time nor a creation time is never evicted.
			if (lastActive != null) {
				// The timeout is in seconds. With a timeout of 1800, a session idle 1,800,000 ms
				// or more is evicted.
				if (nowTime - lastActive.getTime() >= timeout * 1000) {
					needEvictList.add(sessionKey);
				}
			}
		}
		sessionInfoMap.removeAll(needEvictList);
		evictCount = needEvictList.size();
		return evictCount;
	}
}
