/*
 * Picks the item cache for a dictionary from its metadata: the 20000-entry bounded
 * ChainDictItemCache for one secondary type and an unbounded DictItemCache for every other, both
 * built from the same metadata.
 */
package com.vellelia.yes.fxapp.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.item.IDictItemCacheFactory;

public class FxDictItemCacheFactory implements IDictItemCacheFactory {

	public FxDictItemCacheFactory() {
	}

	@Override
	public ICache create(ItemTableMetaDatas itemTableMetaDatas) {
		ICache icache;
		// secondary type 5 uses the size-limited cache
		if (itemTableMetaDatas.getSecondaryType() == 5) {
			icache = new ChainDictItemCache(itemTableMetaDatas);
		} else {
			icache = new DictItemCache(itemTableMetaDatas);
		}
		return icache;
	}
	
}
