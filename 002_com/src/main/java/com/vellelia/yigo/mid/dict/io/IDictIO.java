/*
 * Declares the loading side of a dictionary: enabling and loading items by ID, filtered listing,
 * keyword lookup and its count, locating one entry, and walking the tree through children and
 * parents. Every call takes a DefaultContext first and may throw any Throwable.
 */
package com.vellelia.yigo.mid.dict.io;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

/**
 * 定义字典加载接口
 *
 */
public interface IDictIO {
	void enabledDict(DefaultContext arg, String dictKey, List<Long> ids, int anOption) throws Throwable;

	List<Item> loadItems(DefaultContext arg, String dictKey, List<Long> ids) throws Throwable;

	List<Item> getAllItems(DefaultContext arg, String dictKey, IItemFilter iItemFilter, int from, int load)
			throws Throwable;

	/**
	 * Adds a queryCount flag to the listing above; lookup takes the same from, load and queryCount
	 * trio.
	 */
	List<Item> getAllItems(DefaultContext arg, String dictKey, IItemFilter iItemFilter, int from, int load,
			boolean queryCount) throws Throwable;

	List<ItemData> lookup(DefaultContext arg, String key, String searchCode, String searchField,
			IItemFilter iItemFilter, ItemData itemData, int searchType, int matchType, int from, int load,
			boolean queryCount, int stateMask) throws Throwable;

	/**
	 * Takes the lookup criteria without from and load, and splits matching into an
	 * isFullKeywordMatch flag plus a fuzzyMatchType, where lookup has a single matchType.
	 */
	long getLookupCount(DefaultContext arg, String key, String keyword, String searchField, IItemFilter iItemFilter,
			ItemData itemData, int searchType, boolean isFullKeywordMatch, int fuzzyMatchType, int stateMask)
			throws Throwable;

	ItemData locate(DefaultContext ctx, String key, String searchField, Object id, IItemFilter itemFilter,
			ItemData itemData, int stateMask, boolean order, int fetchData) throws Throwable;

	/**
	 * Same as locate, except the entry is sought by a String code instead of an Object id.
	 */
	ItemData locate2(DefaultContext ctx, String key, String searchField, String code, IItemFilter itemFilter,
			ItemData itemData, int stateMask, boolean order, int fetchData) throws Throwable;

	List<ItemData> getChildren(DefaultContext ctx, String key, int level, ItemData parent, int order,
			IItemFilter itemFilter) throws Throwable;

	List<ItemData> getChildren(DefaultContext ctx, String key, int level, ItemData parent, int order,
			IItemFilter itemFilter, boolean only) throws Throwable;

	List<ItemData> getParentID(DefaultContext ctx, String key, ItemData itemData) throws Throwable;
}
