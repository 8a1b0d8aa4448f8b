/*
 * Declares the dictionary data-service calls made through one VE, which getVE returns. They cover
 * paged lookup, locating an item by value or code, enabling or disabling items, loading items by
 * oid, fetching all items or filtered data, and batch loading across several dictionaries.
 * IDictServiceProxyFactory creates an instance for a given VE.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;
import java.util.Map;

public interface IDictServiceProxy {
	public VE getVE();

	public List<ItemData> lookup(String itemKey, String whereKey,
			String allKey, IItemFilter itemFilter, ItemData whereObject, int pageIndex,
			int pageSize, int type, String orderByKey, String orderType) throws Throwable;

	public ItemData locate(String itemKey, String whereKey,
			Object value, IItemFilter itemFilter, ItemData whereObject, int flg_code, String orderByKey, String orderType)
			throws Throwable;

	public ItemData locate2(String itemKey, String whereKey,
			String code, IItemFilter itemFilter, ItemData whereObject, int flag, String orderByKey, String orderType)
			throws Throwable;

	public List<Long> enabledDict(String key, long oid, int oidType,
			boolean enabled) throws Throwable;

	public List<Item> loadItems(String itemKey, List<Long> items)
			throws Throwable;

	public List<Item> getAllItems(String itemKey,
			IItemFilter itemFilter, int pageSize) throws Throwable;

	public List<ItemData> getData(String key, String whereKey,
			IItemFilter itemFilter, ItemData whereObject, int flag_code, String orderByKey, String orderType)
			throws Throwable;

	/**
	 * items maps each dictionary key to the oids to load; the method returns nothing, so results
	 * reach the caller only through the callback.
	 */
	public void batchLoadItems(Map<String, List<Long>> items, Callback<String, ICache> callback)
			throws Throwable;

}
