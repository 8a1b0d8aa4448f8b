package com.vellelia.yes.mid.scheduler.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The session sweep on in-memory session stores: a temporary (pre-login) session past its timeout is
 * removed, one still within it is kept.
 */
class EvictExpiredSessionJobTest {

	/** A session store held in memory, as the cache-backed stores behave. */
	private static class MemoryMap implements ISessionInfoMap {
		private final LinkedHashMap<String, ISessionInfo> map = new LinkedHashMap<String, ISessionInfo>();
		private int timeout;

		public int getTimeout() {
			return timeout;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}

		public void put(String key, ISessionInfo info) {
			map.put(key, info);
		}

		public ISessionInfo get(String key) {
			return map.get(key);
		}

		public boolean contains(String key) {
			return map.containsKey(key);
		}

		public void remove(String key) {
			map.remove(key);
		}

		public Set<String> getKeys() {
			return new LinkedHashSet<String>(map.keySet());
		}

		public long size() {
			return map.size();
		}

		public boolean isEmpty() {
			return map.isEmpty();
		}

		public void removeAll(List<String> keys) {
			keys.forEach(map::remove);
		}
	}

	private static ISessionInfo tempSession(Date createTime) {
		HashMap<String, Object> answers = new HashMap<String, Object>();
		answers.put("getType", 2);
		answers.put("getCreateTime", createTime);
		return (ISessionInfo) Proxy.newProxyInstance(ISessionInfo.class.getClassLoader(), new Class<?>[] { ISessionInfo.class },
				(proxy, method, args) -> answers.get(method.getName()));
	}

	@Test
	void expiredTempSessionIsRemoved() throws Throwable {
		MemoryMap temp = new MemoryMap();
		temp.setTimeout(3600);
		temp.put("old", tempSession(new Date(System.currentTimeMillis() - 2 * 3600 * 1000L)));
		temp.put("new", tempSession(new Date()));
		MemoryMap none = new MemoryMap();
		SessionInfoProviderHolder.setSimpleInstance(() -> none);
		SessionInfoProviderHolder.setMobileInstance(() -> none);
		SessionInfoProviderHolder.setTempInstance(() -> temp);
		SessionInfoProviderHolder.setOvertimeInstance(() -> none);
		DictCacheProxyFactory.setInstance(ctx -> null);
		try {
			new EvictExpiredSessionJob().doJob(new DefaultContext(new MidVE(null, "", null)), new HashMap<String, Object>());

			assertEquals(Set.of("new"), temp.getKeys());
		} finally {
			SessionInfoProviderHolder.setSimpleInstance(null);
			SessionInfoProviderHolder.setMobileInstance(null);
			SessionInfoProviderHolder.setTempInstance(null);
			SessionInfoProviderHolder.setOvertimeInstance(null);
			DictCacheProxyFactory.setInstance(null);
		}
	}
}
