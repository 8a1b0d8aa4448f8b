/*
 * In-memory cache of one dictionary's items keyed by OID, with a root item at OID 0 and sort
 * columns taken from the main table. Lookups first call checkVersion, which compares a local copy
 * of "DictGlobalVersion" with the value in ThreadVersionCacheMgr. When the shared value is newer,
 * the item map is cleared and that lookup misses. update raises the version above both the local
 * and the shared value, publishes it, and evicts the changed item, so other caches holding an
 * older local version drop their items on their next lookup.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.cache.ThreadVersionCacheMgr;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncDictItemCache implements ICache {
	private Map<String, Long> curVersions = new ConcurrentHashMap<>();
	private Map<Long, Item> items = new ConcurrentHashMap<>();
	private String[] sortColumns = null;
	private Item rootItem = null;

	public SyncDictItemCache(ItemTableMetaDatas metaDatas) {
		metaDatas.getItemKey();
		rootItem = new Item(metaDatas.getItemKey(), 0L); // RootItem
		// The sort columns come from a comma-separated string; for example, "Code,Name" gives two
		// entries, and the same array is returned for every key.
		sortColumns = metaDatas.getMainTable().getSortColumns().split(",");
	}

	@Override
	public Item getItemByID(long oid) throws Throwable {
		if (!this.checkVersion(oid)) {
			return null;
		}
		// OID 0 always returns the root item and never reads the map.
		if (oid == 0) {
			return this.rootItem;
		} else {
			return this.items.get(oid);
		}
	}

	@Override
	public List<Item> getItems(List<Long> oids) throws Throwable {
		List<Item> result = new ArrayList<Item>();
		// Ids that miss are skipped, so the result can be shorter than oids; if the cache is
		// stale, the first id clears it and comes back null.
		for (Long oid : oids) {
			Item item = this.getItemByID(oid);
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	public void addItem(Item item) throws Throwable {
		if(item != null) {
			this.items.put(item.getID(), item);
		}
	}

	@Override
	public void addItems(List<Item> items) throws Throwable {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				this.items.put(item.getID(), item);
			}
		}
	}

	@Override
	public void reomveItem(long oid) throws Throwable {
		this.items.remove(oid);
	}

	@Override
	public boolean existItem(long oid) throws Throwable {
		if (!this.checkVersion(oid)) {
			return false;
		}
		return items.containsKey(oid) ? true : false;
	}

	@Override
	public Item locate(String fieldName, Object value) throws Throwable {
		return null;
	}

	@Override
	public String[] getSortColumns(String key) {
		return this.sortColumns;
	}

	@Override
	public int getLayerLevel(String key) {
		return 0;
	}

	@Override
	public void clear() {
		items.clear();		
	}

	@Override
	public long update(Long oid) {
		try {
			Long curCacheGlobalVersion = this.curVersions.get("DictGlobalVersion");
			if (curCacheGlobalVersion == null) {
				curCacheGlobalVersion = 0L;
			}
			Long curGlobalVersion = ThreadVersionCacheMgr.getVersion("DictGlobalVersion");
			// Example: with local 3 and shared 5 the result is 6, which is ahead of both copies.
			long newGlobalVersion = Math.max(curCacheGlobalVersion, curGlobalVersion) + 1;
			
			curVersions.put("DictGlobalVersion", newGlobalVersion);
			ThreadVersionCacheMgr.updataVersion("DictGlobalVersion", newGlobalVersion);
			return newGlobalVersion;
		} catch (Throwable e) {
			e.printStackTrace();
			// On failure the local version is removed, so the next check compares against 0 and
			// returns -1 to the caller.
			this.curVersions.remove("DictGlobalVersion");
			this.items.remove(oid);	
			return -1;
		} finally {
			// The item is evicted whether the version bump succeeded or failed.
			items.remove(oid);
		}
	}

	/**
	 * Returns false only when the shared version moved ahead; then all cached items are dropped and
	 * the local version catches up, so the next lookup passes.
	 */
	private boolean checkVersion(Long oid) {
		Long curCacheGlobalVersion = this.curVersions.get("DictGlobalVersion");
		if (curCacheGlobalVersion == null) {
			curCacheGlobalVersion = 0L;
		}
		boolean isExist = true;
		Long curGlobalVersion = ThreadVersionCacheMgr.getVersion("DictGlobalVersion");
		if (curGlobalVersion < curCacheGlobalVersion) {
			isExist = true;
		} else if (curGlobalVersion == curCacheGlobalVersion) {
			isExist = true;
		} else if (curGlobalVersion > curCacheGlobalVersion) {
			isExist = false;
			this.items.clear();
			this.curVersions.put("DictGlobalVersion", curGlobalVersion);
		}
		return isExist;
	}


}
