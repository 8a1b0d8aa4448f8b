/*
 * Supplies session info for the mobile cache through a CloudSessionInfoMap that pairs a local
 * cache with a global Redis-backed cache, both created under the name MobileCache.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.CloudSessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

public class CloudMobileSessionInfoProvider implements ISessionInfoProvider {
	/**
	 * Built once in the constructor; every getSessionInfoMap call returns this same instance.
	 */
	private ISessionInfoMap sessionInfoMap = null;

	public CloudMobileSessionInfoProvider() {
		ICache<ISessionInfo> localCache = SessionCacheFactory.getInstance().createCache("MobileCache");
		GlobalSessionCacheFactory globalSessionCacheFactory = new GlobalSessionCacheFactory();
		ICache<ISessionInfo> globalCache = globalSessionCacheFactory.createCache("MobileCache");
		this.sessionInfoMap = new CloudSessionInfoMap(localCache, globalCache);
	}

	@Override
	public ISessionInfoMap getSessionInfoMap() {
		return sessionInfoMap;
	}

}
