/*
 * Removes idle sessions on a schedule. doJob runs evictExpiredSessions for session types 1, 2 and
 * 0, in that order. Each pass reads the session map for one type and picks the IDs whose last
 * activity, or creation time if there was none, is at least the map's timeout old. It then resets
 * any view that the shared view container holds for those IDs and removes the IDs from the map.
 */
package com.vellelia.yes.mid.scheduler.job;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.view.ISessionView;
import com.vellelia.yes.mid.session.view.ISessionViewInfoContainer;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EvictExpiredSessionJob extends DefaultScheduleJob {
	
	public static final String job = "SessionJob";
	public static final String group = "SessionGroup";
	public static final String triggerName = "SessionTriggerName";
	public static final String triggerGroup = "SessionTriggerGroup";
	public static final String description = "check overtime session";
	/**
	 * 1000 * 60 * 60 = 3,600,000, and interval reuses this same value.
	 */
	public static final long delay = 1000 * 60 * 60;
	public static final int repeatCount = -1;
	public static final long interval = delay;
	
	public void doJob(DefaultContext context, Map<String, Object> parameters) throws Throwable {
		LogSvr.getInstance().info(">>>check overtime session<<<");
		
		evictExpiredSessions(1);
		evictExpiredSessions(2);
		evictExpiredSessions(0);
	}
	
	/**
	 * Returns how many sessions were removed, but doJob ignores the count.
	 */
	private int evictExpiredSessions(int sessionType) {
		ISessionInfoMap map = SessionInfoProviderHolder.getProvider(sessionType).getSessionInfoMap();
		List<String> keys = map.getKeys();
		
		int timeout = map.getTimeout();
		// Expired IDs are gathered first and removed after the loop, so the map is not changed
		// while its keys are walked.
		List<String> invalidKeys = new ArrayList<String>();
		ISessionInfo info;
		long now = new Date().getTime();
		Date date, lastActiveTime;
		for (String sessionID : keys) {
			info = map.get(sessionID);
			lastActiveTime = info.getLastActiveTime();
			// A session that was never marked active is aged from its creation time; if both times
			// are null the session is kept.
			date = (lastActiveTime == null) ? info.getCreateTime() : lastActiveTime;
			if (date != null) {
				// 毫秒
				if (now - date.getTime() >= timeout * 1000) {
					invalidKeys.add(sessionID);
				}
			}
			
		}
		
		// reset
		ISessionViewInfoContainer container = SessionViewInfoContainerHolder.getInstance();
		ISessionView view;
		// Views are reset before their sessions leave the map, and IDs with no view are skipped.
		for (String sessionID : invalidKeys) {
			view = container.get(sessionID);
			if (view != null) {
				view.reset();
			}
		}
		
		map.removeAll(invalidKeys);
		
		return invalidKeys.size();
	}

}
