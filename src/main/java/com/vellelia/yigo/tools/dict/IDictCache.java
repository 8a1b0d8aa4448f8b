package com.vellelia.yigo.tools.dict;

import com.vellelia.yigo.struct.dict.Item;

/**
 * 字典缓存：按字典标识和字典项ID取字典项。
 */
public interface IDictCache {

	/**
	 * 获取字典项
	 * @param itemKey 字典标识
	 * @param oid 字典项ID
	 * @return 字典项，不存在时为null
	 */
	public Item getItem(String itemKey, long oid) throws Throwable;
}
