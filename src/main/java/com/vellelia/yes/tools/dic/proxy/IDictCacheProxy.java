/*
 * Declares the dictionary-cache operations callers use on top of IDictCache, addressed by a
 * dictionary key and usually an item oid. They cover reading items and captions, existence checks,
 * refreshing or removing one or many items, fuzzy lookup with paging and counting, locating an
 * item by a field value, preloading for a form's document, sorting and clearing. The default
 * form-state overloads at the end drop their formState and queryMatchType arguments and forward
 * the rest to other overloads. An implementation therefore only has to supply the plain forms.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.dict.IDictCache;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

public interface IDictCacheProxy extends IDictCache {

	public abstract String getShowCaption(String key, long oid)
			throws Throwable;

	public abstract void removeItem(String key, long oid)
			throws Throwable;

	public abstract Item getItem(String key, long oid)
			throws Throwable;

	public abstract Item getItem(String key, long oid,
			int itemStateMask) throws Throwable;

	public abstract List<Item> getAllItems(String key,
			IItemFilter itemFilter, int itemStateMask) throws Throwable;

	public abstract boolean existItem(String key, long oid)
			throws Throwable;

	public abstract void refreshItem(String key, long oid)
			throws Throwable;

	public abstract void refreshItems(String key, List<Long> oids)
			throws Throwable;

	/**
	 * First of two lookup overloads: this one takes a matchType, while the next one replaces it
	 * with a firstRow offset, a buttonType and an ordering given by orderByKey and orderType.
	 */
	public abstract List<ItemData> lookup(String key,
			String fuzzyFields, String fuzzyValue,
			IItemFilter itemFilter, ItemData parentItem, int itemStateMask, int matchType)
			throws Throwable;

	public abstract List<ItemData> lookup(String key,
			String fuzzyFields, String fuzzyValue,
			IItemFilter itemFilter, ItemData parentItem, int itemStateMask, int firstRow, int buttonType, String orderByKey, String orderType) throws Throwable;

	/**
	 * Takes the paged lookup's arguments except itemStateMask and firstRow.
	 */
	public abstract long getLookupCount(String key,
			String fuzzyFields, String fuzzyValue,
			IItemFilter itemFilter, ItemData parentItem,
			int buttonType, String orderByKey, String orderType) throws Throwable;

	public abstract List<Item> getItems(String key,
			List<Long> oids) throws Throwable;

	public abstract Item locate(String dictKey, String code, Object value, IItemFilter filter, ItemData parent, int multiVer) throws Throwable;

	public abstract Item locate(String dictKey, String code, Object value, IItemFilter filter, ItemData parent, int multiVer, String orderByKey, String orderType) throws Throwable;

	public abstract Item locate2(String itemKey, String whereConditionKey, String code, IItemFilter filter, ItemData parent, int flag, String orderByKey, String orderType)
			throws Throwable;

	public abstract List<Item> preLoadDictCache(MetaForm metaForm,
			Document document) throws Throwable;

	/**
	 * Unlike most members, this declares no checked exception, as does clear below.
	 */
	public abstract void removeDictCache(String key);

	/**
	 * 字典排序
	 */
	public abstract void sortDictItem(String key,
			List<Item> items);

	public abstract long updateCache(String key, long oid)
			throws Throwable;
	
	public abstract void clear(); 

	/*
	 * The form-state forms: the form's operation state (and, for lookups, the query match type)
	 * travel with the call; a proxy that takes no form state answers them through the plain forms.
	 */
	public default List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter,
			ItemData root, int formState, int stateMask, int startRow, int maxRows, int queryMatchType,
			String formKey, String fieldKey) throws Throwable {
		// formState and queryMatchType are dropped; startRow and maxRows keep their order in the
		// forwarded call.
		return lookup(itemKey, fields, value, filter, root, stateMask, startRow, maxRows, formKey, fieldKey);
	}

	public default int getLookupCount(String itemKey, String fields, String value, IItemFilter filter,
			ItemData root, int stateMask, int queryMatchType, String formKey, String fieldKey, int formState)
			throws Throwable {
		// The long count is narrowed to int by a plain cast; queryMatchType and formState are not
		// forwarded.
		return (int) getLookupCount(itemKey, fields, value, filter, root, stateMask, formKey, fieldKey);
	}

	public default Item locate(String itemKey, String field, Object value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String fieldKey, int formState) throws Throwable {
		// Only formState is dropped; every other argument keeps its position.
		return locate(itemKey, field, value, filter, root, stateMask, formKey, fieldKey);
	}

	public default Item locate2(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String fieldKey, int formState) throws Throwable {
		// Only formState is dropped, as in the locate overload above.
		return locate2(itemKey, fields, value, filter, root, stateMask, formKey, fieldKey);
	}

	public default List<Item> getAllItems(String itemKey, IItemFilter filter, int formState, int stateMask)
			throws Throwable {
		// formState comes before stateMask here; both are int, so swapping them at a call site
		// still compiles.
		return getAllItems(itemKey, filter, stateMask);
	}

}
