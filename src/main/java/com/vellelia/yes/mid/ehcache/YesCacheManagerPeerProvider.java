/*
 * Supplies RMI cache peers from a fixed list instead of discovery. The factory records URLs per
 * cache name with addURL and registerPeer, and listRemoteCachePeers looks up only the URLs for the
 * cache it is asked about.
 */
package com.vellelia.yes.mid.ehcache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.distribution.CachePeer;
import net.sf.ehcache.distribution.RMICacheManagerPeerProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YesCacheManagerPeerProvider extends RMICacheManagerPeerProvider {
	private static final Logger LOG = LoggerFactory.getLogger(YesCacheManagerPeerProvider.class.getName());
	
	/**
	 * Maps each cache name to its full peer URLs in the order they were added; duplicates are
	 * kept.
	 */
	private Map<String, ArrayList<String>> cacheURLs = new HashMap<String, ArrayList<String>>();

	public void addURL(String cacheName, String url) {
		ArrayList<String> list = cacheURLs.get(cacheName);
		if (list == null) {
			list = new ArrayList<String>();
			cacheURLs.put(cacheName, list);
		}
		list.add(url);
	}

	public final void init() {
	}

	public long getTimeForClusterToForm() {
		// Reports the cluster as formed at once.
		return 0;
	}

	public final void registerPeer(String rmiUrl) {
		peerUrls.put(rmiUrl, new Date());
	}

	static String extractCacheName(String rmiUrl) {
		int lastIndexOfSlash = rmiUrl.lastIndexOf('/');
		// Returns the text after the last slash, so "a/b/Dict" gives "Dict"; the whole string is
		// returned when there is no slash.
		String cacheName = rmiUrl.substring(lastIndexOfSlash + 1);
		return cacheName;
	}

	public final synchronized List listRemoteCachePeers(Ehcache cache) throws CacheException {
		List remoteCachePeers = new ArrayList();
		
		ArrayList<String> urls = cacheURLs.get(cache.getName());
		// A lookup that throws is skipped, so the list holds only the peers reached on this call.
		for (String rmiUrl : urls) {
			try {
				CachePeer cachePeer = lookupRemoteCachePeer(rmiUrl);
				remoteCachePeers.add(cachePeer);
			} catch (Exception exception) {
				// unreachable peers are skipped
			}
		}
		return remoteCachePeers;
	}

	protected final boolean stale(Date timestamp) {
		// Registered peers never count as stale.
		return false;
	}
}
