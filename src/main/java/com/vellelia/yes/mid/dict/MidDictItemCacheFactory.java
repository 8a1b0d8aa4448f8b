/*
 * Gives every dictionary item table its own SyncDictItemCache, built from that table's metadata.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.item.IDictItemCacheFactory;

/**
 * 基础资料缓存工厂类实现
 * 
 *
 */
public class MidDictItemCacheFactory implements IDictItemCacheFactory {
	/**
	 * 创建一个缓存对象实例
	 */
	@Override
	public ICache create(ItemTableMetaDatas _itemMetas) {
		return new SyncDictItemCache(_itemMetas);
	}
}
