/*
 * Builds one shared Ehcache CacheManager from ehcache.xml, declaring a cache ahead of time for
 * each dictionary data object, and hands out EHCache wrappers over named caches. The manager is
 * static, so only the first successful init builds it and later factories reuse it. createCache
 * needs init to have set the manager before it is called.
 */
package com.vellelia.yes.mid.ehcache;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.cache.ICacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;

public class EHCacheFactory implements ICacheFactory {
	private static CacheManager cacheManager = null;
	private static String YES_CACHE = "yesCache";

	public EHCacheFactory(IMetaFactory metaFactory) {
		try {
			this.init(metaFactory);
		} catch (Throwable e) {
			LogSvr.getInstance().error("init ehcache cacheFactory error", e);
			e.printStackTrace();
		}
	}

	public <V> ICache<V> createCache(String name) {
		Cache cache = null;
		if (cacheManager.cacheExists(name)) {
			cache = cacheManager.getCache(name);
		} else {
			// An unknown name gets a renamed copy of the default cache configuration.
			CacheConfiguration cacheConfig = cacheManager.getConfiguration().getDefaultCacheConfiguration().clone();
			cacheConfig.setName(name);
			Cache newCache = new Cache(cacheConfig);
			// addCacheIfAbsent returns the cache already registered under this name if another
			// caller added one first, so both callers share it.
			cache = (Cache) cacheManager.addCacheIfAbsent(newCache);
		}
		ICache<V> eCache = new EHCache<V>(name, cache);
		return eCache;
	}

	private void init(IMetaFactory metaFactory) throws Throwable {
		// An earlier factory already built the manager, and its caches stay as they are.
		if (EHCacheFactory.cacheManager != null)
			return;

		FileInputStream inputStream = PropertyUtil.readProperties("ehcache.xml");
		Configuration config = ConfigurationFactory.parseConfiguration(inputStream);

		// This name lets getCacheManager below find a manager already registered under it.
		config.setName(YES_CACHE);
		config.setUpdateCheck(false);

		inputStream.close();

		Iterator<MetaDataObjectProfile> itr = null;
		try {
			itr = metaFactory.getDataObjectList().iterator();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		while (itr.hasNext()) {
			MetaDataObjectProfile doMetaProfile = itr.next();
			String strDataObjectKey = doMetaProfile.getKey();
			// secondary type 3: dictionary, 5: chain dictionary
			if (doMetaProfile.getSecondaryType() == 3) {
				createDictCache(config, strDataObjectKey);
			}
			else if (doMetaProfile.getSecondaryType() == 5) {
				createChainDictCache(config, strDataObjectKey);
			}
		}

		// A running manager named yesCache is reused; otherwise one is created from the parsed
		// configuration, including the added caches.
		EHCacheFactory.cacheManager = CacheManager.getCacheManager(YES_CACHE);
		if (EHCacheFactory.cacheManager == null)
			EHCacheFactory.cacheManager = new CacheManager(config);
	}

	private void createDictCache(Configuration config, String strDictKey) {
		Map<String, CacheConfiguration> cacheConfigs = config.getCacheConfigurations();
		// Caches already declared in ehcache.xml keep their own settings.
		if (!cacheConfigs.containsKey(strDictKey)) {
			CacheConfiguration cacheConfig = config.getDefaultCacheConfiguration().clone();
			cacheConfig.setName(strDictKey);
			config.addCache(cacheConfig);
		}
	}

	private void createChainDictCache(Configuration config, String strDictKey) {
		Map<String, CacheConfiguration> cacheConfigs = config.getCacheConfigurations();
		if (!cacheConfigs.containsKey(strDictKey)) {
			CacheConfiguration cacheConfig = config.getDefaultCacheConfiguration().clone();
			cacheConfig.setName(strDictKey);
			// A chain dictionary cache differs from a plain dictionary cache only by this heap cap
			// of 20000 entries.
			cacheConfig.setMaxEntriesLocalHeap(20000);
			config.addCache(cacheConfig);
		}
	}
}
