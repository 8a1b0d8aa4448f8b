/*
 * Scheduled job that scans the singleton SessionTokenCache and removes every token whose age has
 * reached Token.liveTime. The constants name the job and trigger and set the timing: a first delay
 * and a repeat interval of 5 * 60 * 1000 = 300000 ms, i.e. five minutes each.
 */
package com.vellelia.yes.mid.scheduler.job;

import com.vellelia.yes.mid.session.SessionTokenCache;
import com.vellelia.yes.mid.session.Token;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Iterator;
import java.util.Map;

public class EvictExpiredSessionTokenJob extends DefaultScheduleJob {
	public static final String job = "TokenJob";
	public static final String group = "TokenGroup";
	public static final String triggerName = "TokenTriggerName";
	public static final String triggerGroup = "TokenTriggerGroup";
	public static final String description = "check overtime token";

	public static final long delay = 5 * 60 * 1000;
	public static final int repeatCount = -1;
	public static final long repeatInterval = 5 * 60 * 1000;

	@Override
	public void doJob(DefaultContext context, Map<String,Object> para) throws Throwable {
		check(context);
	}

	private static void check(DefaultContext context) {
		SessionTokenCache storeCache = SessionTokenCache.getInstance();
		Iterator<String> it = storeCache.getKeys().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Token token = storeCache.get(key);
			long createTime = token.getCreateTime();
			// Age is now minus the creation time that CreateSessionTokenService stamps. The test
			// is >=, so a token created at time T is evicted by the first run at or after T +
			// liveTime.
			if ((System.currentTimeMillis() - createTime) >= com.vellelia.yes.mid.session.Token.liveTime) {
				storeCache.remove(key);
			}
		}
	}

}
