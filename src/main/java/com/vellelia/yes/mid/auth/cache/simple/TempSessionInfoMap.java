/*
 * Holds temporary sessions by client ID in the "tempCache" cache obtained from
 * SessionCacheFactory. It forwards put, get, remove, key listing, clearing, flushing and sizing to
 * that cache. The 3600 timeout is kept only in this object, and no method passes it on to the
 * cache.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yes.mid.auth.cache.SessionUtil;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.tools.cache.ICache;
import com.vellelia.yes.tools.cache.SessionCacheFactory;

import java.util.List;

public class TempSessionInfoMap implements ISessionInfoMap {
	private ICache<String, ISessionInfo> tmpSessionMap;
	private int timeout = 3600;

	public TempSessionInfoMap() {
		// Each new instance asks the factory for the cache again; whether two instances share
		// storage depends on the factory.
		this.tmpSessionMap = SessionCacheFactory.getInstance().createCache("tempCache");
	}

	@Override
    public void put(String clientID, ISessionInfo sessionInfo) {
		this.tmpSessionMap.put(clientID, sessionInfo);
    }

	@Override
	public ISessionInfo get(String clientID) {
		return this.tmpSessionMap.get(clientID);
	}
	
	@Override
	public boolean contains(String clientID) {
		// Checks presence with get, treating a null-valued entry as not present.
		if (this.tmpSessionMap.get(clientID) != null)
			return true;
		else
			return false;
	}

	@Override
	public void remove(String clientID) {
		this.tmpSessionMap.remove(clientID);
	}

	public List<String> getKeys() {
		return this.tmpSessionMap.getKeys();
	}

	public void clear() {
		this.tmpSessionMap.clear();
	}
	
	public int getTimeout() {
		return this.timeout;
	}
	public void setTimeout(int seconds) {
		this.timeout = seconds;
	}

	@Override
	public int size() {
		return this.tmpSessionMap.size();
	}
	public boolean isEmpty() {
		if (this.size() == 0)
			return true;
		else
			return false;
	}

	public void flush() {
		this.tmpSessionMap.flush();
	}
	
    public void removeAll(List<String> keys){
    	this.tmpSessionMap.removeAll(keys);
    }
    
	public int size(String appID) {
		// Per-application counts come from a scan of all cached values, or from size() when appID
		// is null or empty.
		return SessionUtil.getCountByAppID(this.tmpSessionMap, appID);
	}
}
