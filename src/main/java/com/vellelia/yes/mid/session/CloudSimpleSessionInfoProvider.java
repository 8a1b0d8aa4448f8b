/*
 * Supplies ordinary session info through a CloudSessionInfoMap pairing a local cache with a global
 * Redis-backed cache, both named SessionCache.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.CloudSessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

public class CloudSimpleSessionInfoProvider implements ISessionInfoProvider {
	/**
	 * Created once per provider in the constructor and shared by every getSessionInfoMap call.
	 */
	private ISessionInfoMap sessionInfoMap = null;

	public CloudSimpleSessionInfoProvider() {
		ICache<ISessionInfo> localCache = SessionCacheFactory.getInstance().createCache("SessionCache");
		GlobalSessionCacheFactory globalSessionCacheFactory = new GlobalSessionCacheFactory();
		ICache<ISessionInfo> globalCache = globalSessionCacheFactory.createCache("SessionCache");
		this.sessionInfoMap = new CloudSessionInfoMap(localCache, globalCache);
	}

	@Override
	public ISessionInfoMap getSessionInfoMap() {
		return sessionInfoMap;
	}

}
