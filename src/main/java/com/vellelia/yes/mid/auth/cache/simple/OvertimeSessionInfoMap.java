/*
 * Each operation passes straight to one cache created at construction. The only thing the class
 * adds is the timeout, which it keeps itself and never passes to the cache.
 */
package com.vellelia.yes.mid.auth.cache.simple;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

import java.util.List;
import java.util.Set;

/**
 * The sessions ended by a timeout, keyed by client ID, in the session cache "overtimeCache".
 */
public class OvertimeSessionInfoMap implements ISessionInfoMap {
	/**
	 * Created once per instance by the session cache factory under the name overtimeCache.
	 */
	private ICache<ISessionInfo> overtimeSessionMap;
	/** In seconds; EvictExpiredSessionJob drops the sessions older than this. */
	private int timeout = 3600;

	public OvertimeSessionInfoMap() {
		this.overtimeSessionMap = SessionCacheFactory.getInstance().createCache("overtimeCache");
	}

	@Override
	public int getTimeout() {
		return this.timeout;
	}

	@Override
	public void setTimeout(int seconds) {
		this.timeout = seconds;
	}

	@Override
	public void put(String clientID, ISessionInfo sessionInfo) {
		this.overtimeSessionMap.put(clientID, sessionInfo);
	}

	@Override
	public ISessionInfo get(String clientID) {
		return this.overtimeSessionMap.get(clientID);
	}

	@Override
	public boolean contains(String clientID) {
		// Implemented as a get, so a key mapped to null counts as absent.
		return this.overtimeSessionMap.get(clientID) != null;
	}

	@Override
	public void remove(String clientID) {
		this.overtimeSessionMap.remove(clientID);
	}

	@Override
	public Set<String> getKeys() {
		return this.overtimeSessionMap.getKeys();
	}

	@Override
	public long size() {
		return this.overtimeSessionMap.size();
	}

	@Override
	public boolean isEmpty() {
		return this.overtimeSessionMap.isEmpty();
	}

	@Override
	public void removeAll(List<String> keys) {
		this.overtimeSessionMap.removeAll(keys);
	}
}
