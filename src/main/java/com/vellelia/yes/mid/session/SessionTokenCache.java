/*
 * Singleton wrapper over a session cache named "TokenCache" that stores one Token for each session
 * key; its methods pass straight through to the cache.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

import java.util.Set;

public class SessionTokenCache {
	private ICache<Token> tokenCache = null;
	public static final String SESSION_TOKEN_CACHE = "TokenCache";
	private static SessionTokenCache INSTANCE = null;
	
	private SessionTokenCache(){
		tokenCache = SessionCacheFactory.getInstance().createCache(SESSION_TOKEN_CACHE);
	}
	
	public void put(String sessionKey, Token token){
		tokenCache.put(sessionKey, token);
	}
	
	public Token get(String sessionKey) {
		return tokenCache.get(sessionKey);
	}
	
	public void remove(String sessionKey){
		tokenCache.remove(sessionKey);
	}

	public long size() {
		return tokenCache.size();
	}
	
	public Set<String> getKeys(){
		return tokenCache.getKeys();
	}
	
	/**
	 * The instance is created on the first call and returned as is on every later call.
	 */
	public static SessionTokenCache getInstance(){
		if (INSTANCE == null) {
			INSTANCE = new SessionTokenCache();
		}
		return INSTANCE;
	}
	
}
