/*
 * Tracks per-key version numbers in a shared cache from CacheFactory and mirrors them in a
 * per-instance local map, so a process can detect changes made through add, update or delete. Each
 * of those writers raises a shared base counter. sync compares the local copy of that counter with
 * the shared one, and only when they differ does it walk the keys and report additions, changes
 * and removals to the registered listener. getInstance hands out one instance per module key.
 */
package com.vellelia.erp.webdesigner.service.cache;

import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AsyncVesionCache {
	/**
	 * Instances keyed by module key; only getInstance reads or fills this map, under the class
	 * lock.
	 */
	private static HashMap<String,AsyncVesionCache> mapCaches = new HashMap<String, AsyncVesionCache>();
	private String BASE = "__BASE__";
	/**
	 * Version stored for a key that is added, or updated without an existing entry; sync collects
	 * every key holding it as new.
	 */
	private final static Long VER_NEW = -1L;
	private HashMap<String, Long> localCache = null;
	private ICache<Long> onlineCache = null;
	private IVersionCacheChangeListener listener = null;
	private AsyncVesionCache(String modulekey) {
		this.localCache = new HashMap<String, Long>();
		this.onlineCache = CacheFactory.getInstance().createCache(modulekey);
		// The counter key gets the module key appended. The shared counter is seeded with 0 only
		// if no entry exists yet, and its current value is then copied locally.
		BASE = BASE + modulekey;
		synchronized (this.onlineCache) {
			if (!this.onlineCache.contains(BASE)) {
				this.onlineCache.put(BASE, 0L);
			}
			this.localCache.put(BASE, this.onlineCache.get(BASE));
		}
	}
	public void setVersionChangeListener(IVersionCacheChangeListener listener) {
		this.listener = listener;
	}
	
	public void initItem(String key) {
		localCache.put(key, 0L);
		onlineCache.put(key, 0L);
	}
	
	/**
	 * A known key has its shared version raised by one, for example from 4 to 5. An unknown key
	 * gets the new-key marker instead, so the next sync reports it through fireAdd.
	 */
	public synchronized void update( String key) {	 
		this.incOnlineBaseVer();
		synchronized (this.onlineCache) {
			if (onlineCache.contains(key)) {
				long onlineVer = this.onlineCache.get(key);
				this.onlineCache.put(key, onlineVer + 1);
			} else {
				this.onlineCache.put(key, VER_NEW);
			}
		}
	}
	
	public void add(String key) {
		this.incOnlineBaseVer();
		this.onlineCache.put(key, VER_NEW);
	}
	
	public void delete(String key) {
		this.incOnlineBaseVer();
		this.onlineCache.remove(key);
	}
	
	private void incOnlineBaseVer() {
		synchronized (this.onlineCache) {
			long onlinBaseVer = this.onlineCache.get(BASE);
			this.onlineCache.put(BASE, onlinBaseVer+1);
		}
	}
	
	public void sync(DefaultContext context) {
		Long localBaseVersion = this.localCache.get(BASE);
		Long onlineBaseVersion = this.onlineCache.get(BASE);
		// Equal counters mean no write went through add, update or delete since the last sync, so
		// the key scan is skipped; local 3 against shared 5 forces the scan.
		if (localBaseVersion.equals(onlineBaseVersion)) {
			return;
		}
		HashSet<String> newKeys = new HashSet<String>();
		synchronized (this.onlineCache) {
			long version = 0;
			for(String key: this.onlineCache.getKeys()) {
				version = this.onlineCache.get(key);
				if (version == VER_NEW || !localCache.containsKey(key)) {
					newKeys.add(key);
				}
			}
		}
		HashSet<String> removeKeys = new HashSet<String>();
		for(Map.Entry<String, Long> entry: this.localCache.entrySet()) {
			String itemKey = entry.getKey();
			if (BASE.equalsIgnoreCase(itemKey)) {
				continue;
			}
			// Removals and updates are detected only while a listener is set; without one, local
			// entries and their versions are left unchanged.
			if (this.listener != null && !this.onlineCache.contains(itemKey)) {//已被删除.
				removeKeys.add(itemKey);
				continue;
			}
			Long onlineVersion = this.onlineCache.get(itemKey);
			// Example: local version 1 and shared version 2 call fireUpdate, and the local entry
			// becomes 2.
			if (this.listener != null && !entry.getValue().equals(onlineVersion)) {
				this.listener.fireUpdate(itemKey, context);
				entry.setValue(onlineVersion);
			}
		}
		
		for (String itemKey : removeKeys) {
			this.listener.fireDelete(itemKey, context);
			localCache.remove(itemKey);
		}
		for (String itemKey : newKeys) {
			if (this.listener != null) {
				this.listener.fireAdd(itemKey, context);
			}
			// initItem writes 0 into both maps, replacing a new-key marker in the shared cache so
			// the key is not collected as new on a later scan.
			this.initItem(itemKey);
		}
		// Stores the counter value read at the start of this call, not a fresh read.
		localCache.put(BASE, onlineBaseVersion);
	}
	public synchronized static AsyncVesionCache getInstance(String cacheKey) {
		AsyncVesionCache cache = mapCaches.get(cacheKey);
		if (cache == null) {
			cache = new AsyncVesionCache(cacheKey);
			mapCaches.put(cacheKey, cache);
		}
		return cache;
	}
}
