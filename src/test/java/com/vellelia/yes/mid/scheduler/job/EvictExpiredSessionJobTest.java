/*
 * Runs EvictExpiredSessionJob once against in-memory session providers and checks that a temp
 * session stored under a zero timeout is gone afterwards. Both session cache factories, all four
 * holders in SessionInfoProviderHolder and the dict cache proxy factory are static, so they are
 * set before the job runs. The four holders and the dict factory are reset to null in the finally
 * block, and the temp map is cleared; the two cache factories are left installed.
 */
package com.vellelia.yes.mid.scheduler.job;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vellelia.yes.dev.runmode.cache.SimpleCacheFactory;
import com.vellelia.yes.mid.auth.cache.TempSessionInfo;
import com.vellelia.yes.mid.auth.cache.simple.MobileSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.OvertimeSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.SimpleSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.TempSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.YigoSessionInfoProvider;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.MidDictCacheProxyFactory;
import com.vellelia.yes.tools.cache.SessionCacheFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.session.SimpleSessionCacheFactory;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * The session sweep on the in-memory session stores the server starts with.
 */
class EvictExpiredSessionJobTest {

	@Test
	void expiredTempSessionIsRemoved() throws Throwable {
		// The two SessionCacheFactory classes share a simple name, so the second is written fully
		// qualified; both are set before any provider is created.
		SessionCacheFactory.setInstance(new SimpleCacheFactory());
		com.vellelia.yigo.mid.session.SessionCacheFactory.setInstance(new SimpleSessionCacheFactory());
		TempSessionInfoProvider tempSessions = new TempSessionInfoProvider();
		// The assertion below relies on an entry stored under a zero timeout counting as expired
		// by the time the job runs.
		tempSessions.getSessionInfoMap().setTimeout(0);
		tempSessions.getSessionInfoMap().put("temp", new TempSessionInfo());
		SessionInfoProviderHolder.setSimpleInstance(new YigoSessionInfoProvider(new SimpleSessionInfoProvider()));
		SessionInfoProviderHolder.setMobileInstance(new YigoSessionInfoProvider(new MobileSessionInfoProvider()));
		// Only the temp provider holds an entry; the simple, mobile and overtime providers start
		// empty.
		SessionInfoProviderHolder.setTempInstance(new YigoSessionInfoProvider(tempSessions));
		SessionInfoProviderHolder.setOvertimeInstance(new OvertimeSessionInfoProvider());
		DictCacheProxyFactory.setInstance(new MidDictCacheProxyFactory());
		try {
			// The context wraps a MidVE built from null and empty arguments, and the job gets an
			// empty parameter map.
			new EvictExpiredSessionJob().doJob(new DefaultContext(new MidVE(null, "", null)), new HashMap<String, Object>());

			assertFalse(tempSessions.getSessionInfoMap().contains("temp"));
		} finally {
			// This cleanup runs even when the job or the assertion throws.
			tempSessions.getSessionInfoMap().clear();
			SessionInfoProviderHolder.setSimpleInstance(null);
			SessionInfoProviderHolder.setMobileInstance(null);
			SessionInfoProviderHolder.setTempInstance(null);
			SessionInfoProviderHolder.setOvertimeInstance(null);
			DictCacheProxyFactory.setInstance(null);
		}
	}
}
