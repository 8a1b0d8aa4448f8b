/*
 * Singleton set of kicked client IDs, held in a session cache named "KickCache" with a reason ID
 * as the value of each entry.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

import java.util.Set;

public class KickClientIDSet {
	private ICache<String> cache = null;//<kickedClientID, reasonID>
	public static final String KICK_CACHE = "KickCache";
	private static KickClientIDSet INSTANCE = null;
	
	private KickClientIDSet(){
		cache = SessionCacheFactory.getInstance().createCache(KICK_CACHE);
	}
	
	/**
	 * Created on the first call; later calls return the same instance and cache.
	 */
	public static KickClientIDSet getInstance(){
		if (INSTANCE == null) {
			INSTANCE = new KickClientIDSet();
		}
		return INSTANCE;
	}
	
	public void put(String kickedClientID, String reasonID) {
		cache.put(kickedClientID, reasonID);
	}

	public void remove(String kickedClientID) {
		cache.remove(kickedClientID);
	}

	public boolean contains(String kickedClientID) {
		return cache.contains(kickedClientID);
	}

	public long size() {
		return cache.size();
	}
	
	public Set<String> getKeys(){
		return cache.getKeys();
	}
	
}
