/*
 * Caches dictionary items by ID in memory and checks each read against a version number held in a
 * cache obtained from CacheFactory under the item key. A local version per ID records what this
 * instance last saw. When the factory cache holds a higher version, the local item is dropped and
 * the read misses, so the caller must reload the item and add it again. update raises the version
 * in both places and evicts the item, so later readers of that factory cache miss as well.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础资料缓存类实现
 * 
 *
 */
public class SyncDictItemCache implements ICache {
	private com.vellelia.yigo.cache.ICache<Long> versions = null;
	/**
	 * Version of each ID as last seen by this instance; an absent entry counts as 0.
	 */
	private Map<Long, Long> curVersions = new ConcurrentHashMap<Long, Long>();
	private Map<Long, Item> items = new ConcurrentHashMap<Long, Item>();
	private String[] sortColumns = null;
	/**
	 * ID 0 is answered by this placeholder rather than by the map, though it is still
	 * version-checked first.
	 */
	private Item rootItem = null;

	/**
	 * 构造方法
	 * 
	 * @param _itemMetas
	 */
	public SyncDictItemCache(ItemTableMetaDatas _itemMetas) {
		String itemKey = _itemMetas.getItemKey();
		this.versions = CacheFactory.getInstance().createCache(itemKey);
		this.rootItem = new Item(_itemMetas.getItemKey(), 0L);
		String sortCols = _itemMetas.getMainTable().getSortColumns();
		// A value such as "Code,Name" becomes {"Code","Name"}, and getSortColumns returns this
		// same array whatever layer key it is given.
		this.sortColumns = sortCols.split(",");
	}

	@Override
	public Item getItemByID(long _iOid) throws Throwable {
		if (!checkVersion(_iOid)) {
			return null;
		}
		if (_iOid == 0) {
			return rootItem;
		} else {
			return items.get(_iOid);
		}
	}

	@Override
	public List<Item> getItems(List<Long> _iOids) throws Throwable {
		ArrayList<Item> list = new ArrayList<Item>();
		for (long oid : _iOids) {
			Item item = getItemByID(oid);
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	@Override
	public void addItem(Item _item) throws Throwable {
		if (_item != null) {
			items.put(_item.getID(), _item);
		}
	}

	@Override
	public void addItems(List<Item> _items) throws Throwable {
		if (_items != null && _items.size() > 0) {
			for (int i = 0; i < _items.size(); i++) {
				Item item = _items.get(i);
				items.put(item.getID(), item);
			}
		}
	}

	@Override
	public void reomveItem(long _iOid) throws Throwable {
		items.remove(_iOid);
	}

	@Override
	public boolean existItem(long _iOid) throws Throwable {
		if (!checkVersion(_iOid)) {
			return false;
		}
		return items.containsKey(_iOid);
	}

	@Override
	public Item locate(String _itemField, Object _itemFieldValues)
			throws Throwable {
		return null;
	}

	@Override
	public String[] getSortColumns(String _sLayerItemKey) {
		return sortColumns;
	}

	@Override
	public int getLayerLevel(String _itemField) {
		return 0;
	}

	/**
	 * 清除所有缓存数据
	 */
	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public long update(Long _iOid) {
		try {
			Long c_v = curVersions.get(_iOid);
			Long s_v = versions.get(_iOid.toString());
			if (c_v == null) {
				c_v = 0l;
			}
			if (s_v == null) {
				s_v = 0l;
			}
			// Example: a local version of 3 and a shared version of 5 give 6, which is written to
			// both maps so no reader here or through the factory cache treats its old copy as
			// current.
			long max = Math.max(c_v, s_v) + 1;
			curVersions.put(_iOid, max);
			versions.put(_iOid.toString(), max);
			return max;
		} catch (Throwable e) {
			// On failure -1 is returned and the local version is forgotten, so the next check
			// compares against 0.
			e.printStackTrace();
			curVersions.remove(_iOid);
			items.remove(_iOid);
			return -1l;
		} finally {
			items.remove(_iOid);
		}
	}

	/**
	 * 检查当前节点是否是最新版本
	 * 
	 * @param _iOid
	 * @return
	 */
	private boolean checkVersion(Long _iOid) {
		Long c_v = curVersions.get(_iOid);
		Long s_v = versions.get(_iOid.toString());
		if (c_v == null) {
			c_v = 0l;
		}
		if (s_v == null) {
			s_v = 0l;
		}
		boolean b = true;
		if (s_v < c_v) {
			b = true;
		} else if (s_v == c_v) {
			b = true;
		} else if (s_v > c_v) {
			b = false;
			items.remove(_iOid);
			curVersions.put(_iOid, s_v);
		}
		return b;
	}
}
