/*
 * Singleton wrapper around a cache named "Certcache" that maps a certificate key to a client ID;
 * each method passes straight through to that cache.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;

import java.util.Set;

public class CertificateMatcher {

	private ICache<String> cache = null;//<certificateKey, clientID>
	public static final String CERT_MATCHER_CACHE = "Certcache";
	private static CertificateMatcher INSTANCE = null;
	
	private CertificateMatcher(){
		cache = CacheFactory.getInstance().createCache(CERT_MATCHER_CACHE);
	}
	
	/**
	 * The instance, and with it the cache, is created on the first call and reused on every later
	 * call.
	 */
	public static CertificateMatcher getInstance(){
		if (INSTANCE == null) {
			INSTANCE = new CertificateMatcher();
		}
		return INSTANCE;
	}
	
	public void put(String certificateKey, String clientID) {
		cache.put(certificateKey, clientID);
	}

	public String getValue(String certificateKey) {
		return cache.get(certificateKey);
	}

	public void remove(String certificateKey) {
		cache.remove(certificateKey);
	}

	public boolean contains(String certificateKey) {
		return cache.contains(certificateKey);
	}

	public long size() {
		return cache.size();
	}
	
	public Set<String> getKeys(){
		return cache.getKeys();
	}
	
}
