/*
 * Makes a new ICache for one dictionary from its table structure.
 */
package com.vellelia.yes.tools.dic.item;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;

/**
 * 为一个字典创建字典项缓存（客户端、服务端各有实现）。
 */
public interface IDictItemCacheFactory {

	public ICache create(ItemTableMetaDatas itemTableMetaDatas);
}
