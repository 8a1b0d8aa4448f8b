/*
 * Holds dictionary items by ID in a size-bounded map of 20000 entries that drops the least
 * recently accessed item once full, so lookups can miss and callers must reload. ID 0 always
 * resolves to a root item kept outside that map, and negative IDs resolve to null. Sort columns
 * are read once from the main table's comma-separated setting.
 */
package com.vellelia.yes.fxapp.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;

public class ChainDictItemCache implements ICache {
	private LruMap<Long, Item> items = null;
	private String[] sortColumns = null;
	private final static int cacheSize = 20000;
	private Item rootItem = null;

	public ChainDictItemCache(ItemTableMetaDatas itemTableMetaDatas) {
		// The root lives in its own field, so eviction and clear never remove it, yet existItem(0)
		// is false because the map never holds it.
		this.rootItem = new Item(itemTableMetaDatas.getItemKey(), 0);
		this.items = new LruMap<Long, Item>(cacheSize);
		this.sortColumns = itemTableMetaDatas.getMainTable().getSortColumns().split(",");

		this.items = new LruMap<Long, Item>(cacheSize);
	}

	public Item getItemByID(long ID) throws Throwable {
		if (ID < 0)
			return null;
		if (ID == 0)
			return rootItem;
		return items.get(ID);
	}

	public List<Item> getItems(List<Long> itemIDs) throws Throwable {
		List<Item> list = new ArrayList<Item>();
		Item item;
		// IDs with no cached item, evicted ones included, are skipped, so the result can be
		// shorter than the input but keeps its order.
		for (Long id : itemIDs) {
			item = getItemByID(id);
			if (item != null)
				list.add(item);
		}
		return list;
	}

	public void addItem(Item item) throws Throwable {
		if (item != null)
			items.put(item.getID(), item);
	}

	@Override
	public void addItems(List<Item> items) throws Throwable {
		if (items == null || items.size() <= 0)
			return;

		Item item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			this.items.put(item.getID(), item);
		}
	}

	public void reomveItem(long ID) throws Throwable {
		items.remove(ID);
	}

	public boolean existItem(long ID) throws Throwable {
		// Goes through LruMap.get, so checking for an item also marks it as recently used and
		// delays its eviction.
		return items.containsKey(ID);
	}

	@Override
	public Item locate(String figure, Object value) throws Throwable {
		return null;
	}

	public String[] getSortColumns(String figure) {
		return this.sortColumns;
	}

	@Override
	public int getLayerLevel(String figure) {
		return 0;
	}

	public static void main(String[] args) {
		LruMap<String, String> map = new LruMap<String, String>(3);
		map.put("1", "1");
		map.put("2", "2");
		map.put("3", "3");
		map.put("4", "4");
	}

	@Override
	public void clear() {
		this.items.clear();
	}

	@Override
	public long update(Long itemID) {
		this.items.remove(itemID);
		return 0;
	}
}
