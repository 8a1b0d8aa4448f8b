/*
 * Runs TimerProxy.run twice against a proxy database whose preparedQueryStatement always throws
 * SQLException, counting the calls. Each run must let the error out and make its own query
 * attempt, so one failure does not leave later runs skipped.
 */
package com.vellelia.yes.bpm.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TimerProxyTest {

	@AfterEach
	void tearDown() {
		// The dictionary cache factory is static; resetting it after each test keeps the stub
		// installed here from leaking.
		DictCacheProxyFactory.setInstance(null);
	}

	@Test
	void failedSearchDoesNotSkipLaterRuns() throws Throwable {
		DictCacheProxyFactory.setInstance(ctx -> null);
		AtomicInteger searches = new AtomicInteger();
		// a database whose timer query fails
		IDBManager dbm = (IDBManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDBManager.class },
				(proxy, method, args) -> {
					if ("preparedQueryStatement".equals(method.getName())) {
						searches.incrementAndGet();
						throw new SQLException("no table BPM_Timer");
					}
					return null;
				});
		// getDBManager is the only override; the context otherwise behaves as DefaultContext over
		// a bare MidVE.
		DefaultContext context = new DefaultContext(new MidVE(null, "", null)) {
			@Override
			public IDBManager getDBManager() {
				return dbm;
			}
		};
		assertThrows(SQLException.class, () -> TimerProxy.run(context, null));
		assertThrows(SQLException.class, () -> TimerProxy.run(context, null));
		// Two runs, two searches: the second run queried again instead of returning early after
		// the first failure.
		assertEquals(2, searches.get());
	}
}
