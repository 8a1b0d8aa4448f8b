/*
 * Replaces Ehcache's manual RMI peer setup so that each configured host serves every cache named
 * in CacheSet.
 */
package com.vellelia.yes.mid.ehcache;

import java.util.ArrayList;
import java.util.Properties;

import net.sf.ehcache.distribution.CacheManagerPeerProvider;
import net.sf.ehcache.distribution.RMICacheManagerPeerProvider;
import net.sf.ehcache.distribution.RMICacheManagerPeerProviderFactory;
import net.sf.ehcache.util.PropertyUtil;

public class YesCacheManagerPeerProviderFactory extends RMICacheManagerPeerProviderFactory {
	@SuppressWarnings("deprecation")
	protected CacheManagerPeerProvider createManuallyConfiguredCachePeerProvider(Properties properties) {
		String remoteCachePeers = PropertyUtil.extractAndLogProperty("rmiUrls", properties);

		YesCacheManagerPeerProvider provider = new YesCacheManagerPeerProvider();
		ArrayList<String> urls = generatRMIUrls(remoteCachePeers.trim(), provider);
		for (String rmiUrl : urls) {
			// Each URL is also registered as a peer in the inherited peer map.
			provider.registerPeer(rmiUrl);
		}
		return provider;
	}
	
	private ArrayList<String> generatRMIUrls(String rmiUrls, RMICacheManagerPeerProvider provider) {
		// Base URLs are separated by "|"; two bases and three names in CacheSet give six URLs,
		// each made of a base, "/" and a name.
		String[] urls = rmiUrls.split("\\|");
		CacheSet cacheSet = CacheSet.getInstance();
		ArrayList<String> newRmiUrls = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i];
			// Only names already in CacheSet when this runs are covered.
			for (int j = 0; j < cacheSet.size(); j++) {
				String cacheUrl = url + "/" + cacheSet.get(j);
				newRmiUrls.add(cacheUrl);
				if (provider instanceof YesCacheManagerPeerProvider) {
					((YesCacheManagerPeerProvider)provider).addURL(cacheSet.get(j), cacheUrl);
				}
			}
		}
		return newRmiUrls;
	}
}
