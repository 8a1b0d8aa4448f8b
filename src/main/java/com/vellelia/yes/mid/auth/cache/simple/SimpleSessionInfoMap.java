/*
 * Keeps sessions by client ID in the cache that SessionCacheFactory creates under the name
 * "sessionCache". Each map operation delegates directly to it, and isEmpty and the app-ID count
 * are built from its size and values. The timeout is held only as a field with a default of 3600
 * and is not applied to the cache here.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yes.mid.auth.cache.SessionUtil;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.tools.cache.ICache;
import com.vellelia.yes.tools.cache.SessionCacheFactory;

import java.util.List;

public class SimpleSessionInfoMap implements ISessionInfoMap {
	private ICache<String, ISessionInfo> simpleSessionMap;
	private int timeout = 3600;

	public SimpleSessionInfoMap() {
		this.simpleSessionMap = SessionCacheFactory.getInstance().createCache("sessionCache");
	}

	@Override
    public void put(String clientID, ISessionInfo sessionInfo) {
		this.simpleSessionMap.put(clientID, sessionInfo);
    }

	@Override
	public ISessionInfo get(String clientID) {
		return this.simpleSessionMap.get(clientID);
	}
	
	@Override
	public boolean contains(String clientID) {
		// Presence is judged by a non-null get result, so an entry holding null looks missing.
		if (this.simpleSessionMap.get(clientID) != null)
			return true;
		else
			return false;
	}

	@Override
	public void remove(String clientID) {
		this.simpleSessionMap.remove(clientID);
	}

	public List<String> getKeys() {
		return this.simpleSessionMap.getKeys();
	}

	public void clear() {
		this.simpleSessionMap.clear();
	}
	
	public int getTimeout() {
		return this.timeout;
	}
	public void setTimeout(int seconds) {
		this.timeout = seconds;
	}

	@Override
	public int size() {
		return this.simpleSessionMap.size();
	}
	public boolean isEmpty() {
		if (this.size() == 0)
			return true;
		else
			return false;
	}

	public void flush() {
		this.simpleSessionMap.flush();
	}
	
    public void removeAll(List<String> keys){
    	this.simpleSessionMap.removeAll(keys);
    }
    
	public int size(String appID) {
		// Counts by scanning the cached values, unless appID is null or empty, in which case it
		// falls back to size().
		return SessionUtil.getCountByAppID(this.simpleSessionMap, appID);
	}
}
