/*
 * On each run, removes every token from the shared SessionTokenCache whose age, counted from its
 * creation time, has reached Token.liveTime; doJob only hands off to check.
 */
package com.vellelia.yes.mid.scheduler.job;

import com.vellelia.yes.mid.session.SessionTokenCache;
import com.vellelia.yes.mid.session.Token;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.List;
import java.util.Map;

public class EvictExpiredSessionTokenJob extends DefaultScheduleJob {
	
	public static final String job = "TokenJob";
	public static final String group = "TokenGroup";
	public static final String triggerName = "TokenTriggerName";
	public static final String triggerGroup = "TokenTriggerGroup";
	public static final String description = "check overtime token";
	/**
	 * 1000 * 60 * 5 = 300,000, and repeatInterval reuses this same value.
	 */
	public static final long delay = 1000 * 60 * 5;
	public static final int repeatCount = -1;
	public static final long repeatInterval = delay;
	
	public void doJob(DefaultContext context, Map<String, Object> parameters) throws Throwable {
		check(context);
	}
	
	private static void check(DefaultContext context) {
		SessionTokenCache cache = SessionTokenCache.getInstance();
		// The raw List cast lets the cache's key list be read as a List<String>.
		List<String> tokenIDs = (List<String>) (List) cache.getKeys();
		Token token;
		Long createTime;
		
		for (String tokenID : tokenIDs) {
			token = cache.get(tokenID);
			createTime = token.getCreateTime();
			
			// Age is the current time minus createTime. A token exactly liveTime old is removed
			// already, because the test is >=.
			if (System.currentTimeMillis() - createTime >= Token.liveTime) {
				cache.remove(tokenID);
			}
		}
	}

}
