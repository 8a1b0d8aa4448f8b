/*
 * Keeps dictionary items in memory by ID and invalidates them against the
 * DictGlobalVersion_<itemKey> version held by ThreadVersionCacheMgr. Reads call checkVersion,
 * which clears the items when the thread's version is newer than the one this instance last
 * recorded. update raises the version past both values, so other instances and threads drop their
 * items when they next see the new version.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.cache.ThreadVersionCacheMgr;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncDictItemCache implements ICache {

	/**
	 * Maps the version key to the last version this instance has seen; a missing entry counts as
	 * version 0.
	 */
	private Map<String, Long> curVersions = new ConcurrentHashMap<String, Long>();
	private Map<Long, Item> items = new ConcurrentHashMap<Long, Item>();
	private String[] sortColumns = null;
	private Item rootItem = null;
	private String itemKey = null;

	public SyncDictItemCache(ItemTableMetaDatas tableMetaDatas) {
		this.itemKey = tableMetaDatas.getItemKey();
		// ID 0 is answered with this fixed root item and is never looked up in the map.
		this.rootItem = new Item(tableMetaDatas.getItemKey(), 0L);
		// Sort columns come from the main table's comma-separated setting and are split once, at
		// construction.
		this.sortColumns = tableMetaDatas.getMainTable().getSortColumns().split(",");
	}

	public Item getItemByID(long itemID) throws Throwable {
		// A detected version change clears the map and returns null here, even for the root ID, so
		// callers have to reload the item.
		if (!checkVersion(itemID)) {
			return null;
		}

		if (itemID == 0) {
			return rootItem;
		}
		return items.get(itemID);
	}

	@Override
	public List<Item> getItems(List<Long> itemIDs) throws Throwable {
		List<Item> ret = new ArrayList<Item>();

		// IDs that are missing or fail the version check are left out, so the result can be
		// shorter than the input.
		for (Long itemID : itemIDs) {
			Item item = getItemByID(itemID);
			if (item != null) {
				ret.add(item);
			}
		}

		return ret;
	}

	@Override
	public void addItem(Item item) throws Throwable {
		if (item != null) {
			items.put(item.getID(), item);
		}
	}

	public void addItems(List<Item> itemList) throws Throwable {
		if (itemList != null && itemList.size() > 0) {
			for (int idx = 0; idx < itemList.size(); idx++) {
				Item item = itemList.get(idx);
				items.put(item.getID(), item);
			}
		}
	}

	@Override
	public void reomveItem(long itemID) throws Throwable {
		items.remove(itemID);
	}

	public boolean existItem(long itemID) throws Throwable {
		if (!checkVersion(itemID)) {
			return false;
		}
		return items.containsKey(itemID);
	}

	public Item locate(String alias, Object value) throws Throwable {
		return null;
	}

	@Override
	public String[] getSortColumns(String table_name) {
		return sortColumns;
	}

	@Override
	public int getLayerLevel(String columnKey) {
		return 0;
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public long update(Long itemID) {
		try {
			Long tmpVersion = this.curVersions.get(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey);
			if (tmpVersion == null) {
				tmpVersion = 0L;
			}
			Long newVersion = ThreadVersionCacheMgr.getVersion(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey);
			// Taking the maximum keeps the version from going backwards: a local value of 3 and a
			// thread value of 5 give version 6.
			newVersion = Math.max(tmpVersion, newVersion) + 1;
			curVersions.put(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey, newVersion);
			ThreadVersionCacheMgr.updataVersion(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey, newVersion);
			return newVersion;
		} catch (Throwable e) {
			e.printStackTrace();
			this.curVersions.remove(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey);
			items.clear();
			return -1;
		} finally {
			// The items are cleared on success and on failure alike, since the new version makes
			// them stale.
			items.clear();
		}
	}

	private boolean checkVersion(Long dictID) {
		Long tmpVersion = this.curVersions.get(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey);
		if (tmpVersion == null) {
			tmpVersion = 0L;
		}
		Long newVsersion = ThreadVersionCacheMgr.getVersion(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey);
		boolean ret = true;
		// Equal or older thread versions keep the items; only a newer version clears them and is
		// recorded as current.
		if (newVsersion < tmpVersion) {
			ret = true;
		} else if (newVsersion == tmpVersion) {
			ret = true;
		} else if (newVsersion > tmpVersion) {
			// 更新最新的版本号
			ret = false;
			this.items.clear();
			curVersions.put(ThreadVersionCacheMgr.DictGlobalVersion + "_" + this.itemKey, newVsersion);
		}
		return ret;
	}

}
