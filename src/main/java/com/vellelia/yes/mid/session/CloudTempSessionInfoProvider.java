/*
 * Supplies temporary session info through a CloudSessionInfoMap that joins a local cache and a
 * global Redis-backed cache, both named TempCache.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.CloudSessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

public class CloudTempSessionInfoProvider implements ISessionInfoProvider {
	/**
	 * Set once in the constructor; getSessionInfoMap always hands back this one map.
	 */
	private ISessionInfoMap sessionInfoMap = null;

	public CloudTempSessionInfoProvider() {
		ICache<ISessionInfo> localCache = SessionCacheFactory.getInstance().createCache("TempCache");
		GlobalSessionCacheFactory globalSessionCacheFactory = new GlobalSessionCacheFactory();
		ICache<ISessionInfo> globalCache = globalSessionCacheFactory.createCache("TempCache");
		this.sessionInfoMap = new CloudSessionInfoMap(localCache, globalCache);
	}

	@Override
	public ISessionInfoMap getSessionInfoMap() {
		return sessionInfoMap;
	}
}
