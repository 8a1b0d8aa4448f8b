/*
 * Cache factory that gives each dictionary's item table metadata its own SyncDictItemCache.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.item.IDictItemCacheFactory;

public class MidDictItemCacheFactory implements IDictItemCacheFactory {

	@Override
	public ICache create(ItemTableMetaDatas metaDatas) {
		return new SyncDictItemCache(metaDatas);
	}

}
