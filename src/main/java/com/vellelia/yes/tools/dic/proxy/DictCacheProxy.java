/*
 * Answers dictionary item requests on top of a per-dictionary ICache from an ItemCacheManager
 * built on the same VE. Reads by ID check the cache first and fetch only missing IDs through load,
 * which stores what the service returns. Lookups, counts and locates always go to the service, and
 * a located item is then read by ID through the cache.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The client's dictionary cache: items are kept per dictionary (ItemCacheManager) and loaded from
 * the dictionary service proxy when missing; lookups and locates go to the service, the items they
 * find are then read through the cache.
 */
public class DictCacheProxy implements IDictCacheProxy {

	private final VE ve;

	private final IDictServiceProxy service;

	private final ItemCacheManager itemCaches;

	public DictCacheProxy(VE ve, IDictServiceProxy service) {
		this.ve = ve;
		this.service = service;
		this.itemCaches = new ItemCacheManager(ve);
	}

	@Override
	public Item getItem(String itemKey, long oid) throws Throwable {
		// 7 is the sum of the three state bits, so an item is returned whatever its enable state.
		return getItem(itemKey, oid, 7);
	}

	/**
	 * The item when its enable state is in the state mask (1 enabled, 2 disabled, 4 invalid).
	 */
	@Override
	public Item getItem(String itemKey, long oid, int stateMask) throws Throwable {
		ICache cache = itemCaches.getItemCache(itemKey);
		// A miss loads just this one ID; if the service returns nothing, the item stays null.
		Item item = cache.getItemByID(oid);
		if (item == null) {
			List<Item> loaded = load(cache, itemKey, Collections.singletonList(oid));
			item = loaded.isEmpty() ? null : loaded.get(0);
		}
		// The state is checked after loading, so an item outside the mask stays in the cache and
		// only the return value is null.
		if (item != null && DictTools.checkStateMask(stateMask, item.getEnable())) {
			return DictTools.toI18nData(ve, item);
		}
		return null;
	}

	private List<Item> load(ICache cache, String itemKey, List<Long> oids) throws Throwable {
		// A null reply counts as no items, and nothing is added to the cache.
		List<Item> items = service.loadItems(itemKey, oids);
		if (items == null) {
			return new ArrayList<Item>();
		}
		cache.addItems(items);
		return items;
	}

	@Override
	public List<Item> getItems(String itemKey, List<Long> oids) throws Throwable {
		ICache cache = itemCaches.getItemCache(itemKey);
		List<Long> missing = new ArrayList<Long>();
		// Only IDs the cache lacks are sent: for IDs 5 and 9 with 5 cached, the service is asked
		// for 9 alone.
		for (Long oid : oids) {
			if (!cache.existItem(oid)) {
				missing.add(oid);
			}
		}
		if (!missing.isEmpty()) {
			load(cache, itemKey, missing);
		}
		// The result is read from the cache rather than from load's return, so cached and newly
		// loaded items come back the same way.
		return DictTools.toI18nDatas(ve, cache.getItems(oids));
	}

	@Override
	public String getShowCaption(String itemKey, long oid) throws Throwable {
		// OID 0 means no item and gives an empty caption without touching the cache or the
		// service.
		if (oid == 0L) {
			return "";
		}
		Item item = getItem(itemKey, oid, 7);
		return item == null ? "" : item.getCaption();
	}

	@Override
	public void removeItem(String itemKey, long oid) throws Throwable {
		itemCaches.getItemCache(itemKey).reomveItem(oid);
	}

	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		List<Item> items = service.getAllItems(itemKey, filter, stateMask);
		if (items == null) {
			return new ArrayList<Item>();
		}
		itemCaches.getItemCache(itemKey).addItems(items);
		return DictTools.toI18nDatas(ve, items);
	}

	@Override
	public boolean existItem(String itemKey, long oid) throws Throwable {
		// OID 0 counts as existing; any other ID exists only if getItem finds it in any state,
		// which may load it.
		return oid == 0L || getItem(itemKey, oid, 7) != null;
	}

	@Override
	public void refreshItem(String itemKey, long oid) throws Throwable {
		refreshItems(itemKey, Collections.singletonList(oid));
	}

	@Override
	public void refreshItems(String itemKey, List<Long> oids) throws Throwable {
		if (oids == null || oids.isEmpty()) {
			return;
		}
		ICache cache = itemCaches.getItemCache(itemKey);
		// Each ID is dropped first so no stale copy remains; load then fetches all of them,
		// including ones that were not cached.
		for (Long oid : oids) {
			cache.reomveItem(oid);
		}
		load(cache, itemKey, oids);
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, int queryMatchType) throws Throwable {
		// Delegates with start row 0, max rows 0, and null form and field keys.
		return lookup(itemKey, fields, value, filter, root, stateMask, 0, 0, null, null);
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, int startRow, int maxRows, String formKey, String fieldKey) throws Throwable {
		return service.lookup(itemKey, fields, value, filter, root, stateMask, startRow, maxRows, formKey, fieldKey);
	}

	/**
	 * Counts the items a lookup of these arguments finds: an unpaged lookup (no start, no limit).
	 */
	@Override
	public long getLookupCount(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String fieldKey) throws Throwable {
		// Counting fetches the whole match list and takes its size, so the cost grows with the
		// number of matches; a null list counts as 0.
		List<ItemData> all = service.lookup(itemKey, fields, value, filter, root, stateMask, 0, 0, formKey, fieldKey);
		return all == null ? 0 : all.size();
	}

	@Override
	public Item locate(String itemKey, String field, Object value, IItemFilter filter, ItemData root, int stateMask)
			throws Throwable {
		return locate(itemKey, field, value, filter, root, stateMask, null, null);
	}

	@Override
	public Item locate(String itemKey, String field, Object value, IItemFilter filter, ItemData root, int stateMask,
			String formKey, String fieldKey) throws Throwable {
		ItemData data = service.locate(itemKey, field, value, filter, root, stateMask, formKey, fieldKey);
		// The service applies the given mask, but the located item is then read through getItem
		// with the all-states mask, so it passes through the cache; a service miss gives null.
		return data == null ? null : getItem(data.getItemKey(), data.getOID());
	}

	@Override
	public Item locate2(String itemKey, String fields, String value, IItemFilter filter, ItemData root, int stateMask,
			String formKey, String fieldKey) throws Throwable {
		ItemData data = service.locate2(itemKey, fields, value, filter, root, stateMask, formKey, fieldKey);
		return data == null ? null : getItem(data.getItemKey(), data.getOID());
	}

	/**
	 * Loads into the cache the items the document's dictionary fields refer to, and returns them.
	 */
	@Override
	public List<Item> preLoadDictCache(MetaForm metaForm, Document document) throws Throwable {
		List<Item> result = new ArrayList<Item>();
		// The map gives, for each dictionary key, the IDs the document's fields point to; getItems
		// loads only the IDs that are not yet cached.
		Map<String, List<Long>> itemMap = DictTools.getItemDatasInDoc(ve, metaForm, document);
		for (Map.Entry<String, List<Long>> entry : itemMap.entrySet()) {
			result.addAll(getItems(entry.getKey(), entry.getValue()));
		}
		return result;
	}

	@Override
	public void removeDictCache(String itemKey) {
		try {
			itemCaches.getItemCache(itemKey).clear();
		} catch (Throwable e) {
			// a dictionary without meta has no cache to clear
		}
	}

	@Override
	public void sortDictItem(String itemKey, List<Item> items) {
		try {
			// Failures from getting the cache are wrapped in a RuntimeException because this
			// method declares no checked exceptions.
			Collections.sort(items, new ItemSortComparator(itemCaches.getItemCache(itemKey)));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long updateCache(String itemKey, long oid) throws Throwable {
		return itemCaches.getItemCache(itemKey).update(oid);
	}

	@Override
	public void clear() {
		itemCaches.clear();
	}
}
