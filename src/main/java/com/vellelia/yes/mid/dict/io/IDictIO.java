/*
 * Declares the dictionary data operations: setting items' enabled state, loading full items by OID
 * or for a whole dictionary, paged keyword lookup, locating one item by a field value, and reading
 * child or parent type-and-OID pairs.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

public interface IDictIO {
	void enabledDict(DefaultContext context, String dictKey, List<Long> oids, int enableValue) throws Throwable;

	/**
	 * DictIO returns null here when no usable OID remains, so callers must handle null.
	 */
	List<Item> loadItems(DefaultContext context, String dictKey, List<Long> oids) throws Throwable;

	List<Item> getAllItems(DefaultContext context, String sourceItemKey, IItemFilter filter, int mode)
			throws Throwable;

	List<BaseItem> lookup(DefaultContext context, String sourceItemKey, String lookupField, String keywords,
			IItemFilter filter, ItemData parent, int queryLimit, int start, int limit) throws Throwable;

	BaseItem locate(DefaultContext context, String dictKey, String lookupField, Object value, IItemFilter filter,
			ItemData parent, int queryLimit) throws Throwable;

	List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData parent, int level, IItemFilter filter)
			throws Throwable;

	List<ItemData> getParentID(DefaultContext context, String dictKey, ItemData item) throws Throwable;
}
