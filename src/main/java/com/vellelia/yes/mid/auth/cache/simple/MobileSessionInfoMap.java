/*
 * Stores sessions keyed by client ID in a cache that SessionCacheFactory creates under the name
 * "mobileCache". Every read, write, removal, flush and count goes straight to that cache. The
 * timeout field is only stored and returned here and is never handed to the cache.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yes.mid.auth.cache.SessionUtil;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.tools.cache.ICache;
import com.vellelia.yes.tools.cache.SessionCacheFactory;

import java.util.List;

public class MobileSessionInfoMap implements ISessionInfoMap {
	private ICache<String, ISessionInfo> mobileSessionCache;

	private int timeout = 3600;

	public MobileSessionInfoMap() {
		// The cache is fetched once per instance in the constructor, and all methods use that same
		// reference.
		this.mobileSessionCache = SessionCacheFactory.getInstance().createCache("mobileCache");
	}

	@Override
	public void put(String clientID, ISessionInfo sessionInfo) {
		this.mobileSessionCache.put(clientID, sessionInfo);
	}

	@Override
	public ISessionInfo get(String clientID) {
		return this.mobileSessionCache.get(clientID);
	}

	@Override
	public boolean contains(String clientID) {
		// Tests via get, so a key whose stored value is null counts as absent.
		if (this.mobileSessionCache.get(clientID) != null)
			return true;
		else
			return false;
	}

	@Override
	public void remove(String clientID) {
		this.mobileSessionCache.remove(clientID);
	}

	public List<String> getKeys() {
		return this.mobileSessionCache.getKeys();
	}

	public void clear() {
		this.mobileSessionCache.clear();
	}

	public int getTimeout() {
		return this.timeout;
	}

	public void setTimeout(int seconds) {
		this.timeout = seconds;
	}

	@Override
	public int size() {
		return this.mobileSessionCache.size();
	}
	public boolean isEmpty() {
		if (this.size() == 0)
			return true;
		else
			return false;
	}

	public void flush() {
		this.mobileSessionCache.flush();
	}
	
    public void removeAll(List<String> keys){
    	this.mobileSessionCache.removeAll(keys);
    }
    
	public int size(String appID) {
		// A null or empty appID returns the full cache size; otherwise every value is scanned.
		return SessionUtil.getCountByAppID(this.mobileSessionCache, appID);
	}
}
