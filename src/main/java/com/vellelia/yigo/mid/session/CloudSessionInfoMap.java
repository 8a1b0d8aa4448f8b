/*
 * Keeps session info per client ID in a node-local cache, falling back on a global cache when a
 * local lookup misses. When the global cache answers a miss, get clones that entry, passes it
 * through an overridable hook and stores the result locally, so later reads stay local. Writes,
 * removals, key listings and sizes use only the local cache; the global cache is only read.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yigo.cache.ICache;

import java.util.List;
import java.util.Set;

/**
 * 分布式会话数据处理
 * 用户数据Map,以clientID作为key,本地未命中时从全局缓存复制
 */

public class CloudSessionInfoMap implements ISessionInfoMap {
	
	/**
	 * 当前节点用户数据缓存
	 */
	private ICache<ISessionInfo> localSessions;
	
	/**
	 * 全局用户数据map
	 */
	private ICache<ISessionInfo> globalSessions;
	
	private int timeout = 3600;

	/**
	 * The global cache may be null, in which case get and contains consult only the local cache.
	 */
	public CloudSessionInfoMap(ICache<ISessionInfo> localSessions, ICache<ISessionInfo> globalSessions) {
		super();
		this.localSessions = localSessions;
		this.globalSessions = globalSessions;
	}

	@Override
	public void put(String clientID, ISessionInfo session) {
		this.localSessions.put(clientID, session);
	}

	@Override
	public ISessionInfo get(String clientID) {
		ISessionInfo sessionInfo = this.localSessions.get(clientID);
		if(sessionInfo == null && this.globalSessions != null){
			ISessionInfo globalInfo = this.globalSessions.get(clientID);
			if(globalInfo != null){
				sessionInfo = transSessionInfo(globalInfo.clone());
				this.localSessions.put(clientID, sessionInfo);
			}
		}
		return sessionInfo;
	}
	
	/**
	 * Subclasses can adapt a cloned global entry before it is cached locally; by default it is
	 * returned unchanged.
	 */
	protected ISessionInfo transSessionInfo(ISessionInfo globalInfo){
		return globalInfo;
	}

	@Override
	public boolean contains(String clientID) {
		boolean b = this.localSessions.contains(clientID);
		// A global hit makes this true without copying the entry locally, unlike get.
		if(!b && this.globalSessions != null){
			b = this.globalSessions.contains(clientID);
		}
		return b;
	}

	@Override
	public void remove(String clientID) {
		// Only the local copy goes, so a later get can bring the entry back from the global cache.
		this.localSessions.remove(clientID);
	}

	@Override
	public Set<String> getKeys() {
		return this.localSessions.getKeys();
	}

	public int getTimeout() {
		return this.timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public long size() {
		return this.localSessions.size();
	}

	@Override
	public boolean isEmpty() {
		// Counts local entries only.
		return this.size() == 0;
	}

	@Override
	public void removeAll(List<String> keys) {
		this.localSessions.removeAll(keys);
	}

}
