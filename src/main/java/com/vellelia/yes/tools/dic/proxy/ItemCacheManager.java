/*
 * Hands out one ICache per dictionary key. On the first request for a key it builds the cache from
 * that key's dictionary metadata, read through this manager's VE. The map is static, so all
 * manager instances share the same caches, and clear empties them for every instance.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yes.tools.dic.item.DictItemCacheFactory;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemCacheManager {
	protected static Map<String, ICache> caches = new ConcurrentHashMap<String, ICache>();

	private VE ve = null;

	public ItemCacheManager(VE ve) {
		this.ve = ve;
	}

	public ICache getItemCache(String key) throws Throwable {
		ICache cache = caches.get(key);
		if (cache == null) {
			// The VE is consulted only on a miss; a cache already built through another manager's
			// VE is returned unchanged.
			ICache itemCache = DictItemCacheFactory.getInstance().create(
					DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, key));
			caches.put(key, itemCache);
			return itemCache;

		}
		return cache;
	}

	public void clear() {
		caches.clear();
	}

}
