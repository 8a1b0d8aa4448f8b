/*
 * Builds the Ehcache manager named by YES_CACHE from ehcache.xml in the server work directory,
 * adding one cache per dictionary or chain dictionary data object from the metadata factory. init
 * is the entry point; the two helpers add a cache only where the XML has not already declared one
 * with that key, copying the default cache settings.
 */
package com.vellelia.yes.mid.ehcache;

import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;

public class EHCacheManagerFactory {
	
	public static final String YES_CACHE = "yesCache";
	
	public void init(IMetaFactory metaFactory) throws Throwable {
		// Any manager already registered under YES_CACHE is shut down first, so a repeated init
		// does not leave two managers with the same name.
		CacheManager oldCacheManager = CacheManager.getCacheManager(YES_CACHE);
		if(oldCacheManager != null){
			oldCacheManager.shutdown();
		}
		// The file name is appended to the work directory with no separator, so getWorkDir must
		// already end with one.
		Configuration cacheConfig = ConfigurationFactory.parseConfiguration(new File(SvrInfo.getWorkDir()+"ehcache.xml"));
		cacheConfig.setName(YES_CACHE);
		cacheConfig.setUpdateCheck(false);
		Iterable<MetaDataObjectProfile> dataObjectList = metaFactory.getDataObjectList();
		MetaDataObjectProfile metaDataObjectProfile = null;
		String dataObjectKey = null;
		int secondaryType = 0;
		for (Iterator<MetaDataObjectProfile> it = dataObjectList.iterator(); it.hasNext();) {
			metaDataObjectProfile = it.next();
			dataObjectKey = metaDataObjectProfile.getKey();
			secondaryType = metaDataObjectProfile.getSecondaryType();
			// 3: dictionary, 5: chain dictionary
			if(3 == secondaryType){
				createDictCache(cacheConfig,dataObjectKey);
			}else if(5 == secondaryType){
				createChainDictCache(cacheConfig,dataObjectKey);
			}
		}
		CacheManager cacheCache = new CacheManager(cacheConfig);
	}

	private void createDictCache(Configuration cacheConfig,
			String dataObjectKey) {
		// A cache declared in ehcache.xml under the same key is kept as is; otherwise the default
		// cache settings are cloned and renamed to the data object key.
		if(!cacheConfig.getCacheConfigurations().containsKey(dataObjectKey)){
			CacheConfiguration cacheConf = cacheConfig.getDefaultCacheConfiguration().clone();
			cacheConf.setName(dataObjectKey);
			cacheConfig.addCache(cacheConf);
		}
	}
	
	private void createChainDictCache(Configuration cacheConfig,
			String dataObjectKey) {
		if(!cacheConfig.getCacheConfigurations().containsKey(dataObjectKey)){
			CacheConfiguration cacheConf = cacheConfig.getDefaultCacheConfiguration().clone();
			cacheConf.setName(dataObjectKey);
			// Chain dictionaries get the default settings plus a local heap cap of 20000 entries.
			cacheConf.setMaxEntriesLocalHeap(20000);
			cacheConfig.addCache(cacheConf);
		}
	}
	
}
