/*
 * Holds dictionary items by ID in an unbounded concurrent map that keeps every added item until it
 * is removed, updated or cleared. The root item for ID 0 is built from the item key and stored
 * both in a field and in the map, and sort columns are split from the main table's comma-separated
 * setting, e.g. "Code,Name" gives two entries.
 */
package com.vellelia.yes.fxapp.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DictItemCache implements ICache {
	private Map<Long, Item> items = new ConcurrentHashMap<Long, Item>();
	private String[] sortColumns = null;
	private Item rootItem = null;

	public DictItemCache(ItemTableMetaDatas itemTableMetaDatas) {
		rootItem = new Item(itemTableMetaDatas.getItemKey(), 0);
		items.put(rootItem.getID(), rootItem);
		sortColumns = itemTableMetaDatas.getMainTable().getSortColumns().split(",");
	}

	public Item getItemByID(long ID) throws Throwable {
		// Answered from the field, so ID 0 still resolves after clear() empties the map, though
		// existItem(0) then turns false.
		if (ID == 0)
			return rootItem;
		return items.get(ID);
	}

	public List<Item> getItems(List<Long> itemIDs) throws Throwable {
		List<Item> list = new ArrayList<Item>();
		Item item;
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

		for (int i = 0; i < items.size(); i++) {
			// Routed through addItem so null elements are skipped.
			addItem(items.get(i));
		}
	}

	public void reomveItem(long ID) throws Throwable {
		items.remove(ID);
	}

	public boolean existItem(long ID) throws Throwable {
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

	public void clear() {
		items.clear();
	}

	@Override
	public long update(Long itemID) {
		items.remove(itemID);

		return 0;
	}

}
