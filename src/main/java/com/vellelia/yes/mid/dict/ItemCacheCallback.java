/*
 * Resolves a dictionary key to the matching cache inside a MidDictCacheProxy, so batch loads from
 * the service fill that proxy's own caches.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.tools.dic.item.ICache;

final class ItemCacheCallback implements Callback<String, ICache> {
	private MidDictCacheProxy proxy;

	ItemCacheCallback(MidDictCacheProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public final ICache call(String itemKey) throws Throwable {
		return proxy.itemCaches.getItemCache(itemKey);
	}
}
