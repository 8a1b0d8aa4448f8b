/*
 * Caches dictionary Items in memory by OID and invalidates them through version numbers. A local
 * version map is compared against a versions cache that CacheFactory creates under the item key.
 * update raises an OID's version in both places and evicts the cached item. checkVersion, run
 * before every lookup, evicts an item whose version in the versions cache is ahead of the local
 * one. In that case the lookup reports a miss until the item is added again.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncDictItemCache implements ICache {
    private com.vellelia.yigo.cache.ICache<Long> versions = null;
    private Map<Long, Long> curVersions = new ConcurrentHashMap<Long, Long>();
    private Map<Long, Item> items = new ConcurrentHashMap<Long, Item>();
    private String[] sortColumns = null;
    private Item rootItem = null;

    public SyncDictItemCache(ItemTableMetaDatas tableMetaDatas) {
	String key = tableMetaDatas.getItemKey();
	this.versions = CacheFactory.getInstance().createCache(key);
	// OID 0 is answered by this fixed root item rather than by the items map.
	this.rootItem = new Item(tableMetaDatas.getItemKey(), 0L);
	this.sortColumns = tableMetaDatas.getMainTable().getSortColumns().split(",");
    }

    @Override
    public Item getItemByID(long OID) throws Throwable {
	// The version check runs before the root shortcut, so even OID 0 can report a miss once after
	// its version has moved on.
	if (!this.checkVersion(OID)) {
	    return null;
	}
	if (OID == 0) {
	    return rootItem;
	}
	return this.items.get(OID);
    }

    @Override
    public List<Item> getItems(List<Long> oids) throws Throwable {
	List<Item> result = new ArrayList<Item>();
	for (Long OID : oids) {
	    Item item = this.getItemByID(OID);
	    if (item != null) {
		result.add(item);
	    }
	}
	return result;
    }

    @Override
    public void addItem(Item item) throws Throwable {
	if (item != null) {
	    this.items.put(item.getID(), item);
	}
    }

    @Override
    public void addItems(List<Item> items) throws Throwable {
	if ((items != null) && (items.size() > 0)) {
	    for (int i = 0; i < items.size(); i++) {
		Item item = items.get(i);
		this.items.put(item.getID(), item);
	    }
	}
    }

    @Override
    public void reomveItem(long OID) throws Throwable {
	this.items.remove(OID);
    }

    @Override
    public boolean existItem(long OID) throws Throwable {
	if (!this.checkVersion(OID)) {
	    return false;
	}
	return this.items.containsKey(OID);
    }

    @Override
    public Item locate(String key, Object value) throws Throwable {
	return null;
    }

    @Override
    public String[] getSortColumns(String key) {
	return sortColumns;
    }

    @Override
    public int getLayerLevel(String key) {
	return 0;
    }

    @Override
    public void clear() {
	this.items.clear();
    }

    @Override
    public long update(Long oid) {
	try {
	    Long cv = this.curVersions.get(oid);
	    Long cacheV = this.versions.get(oid.toString());

	    if (cv == null) {
		cv = 0L;
	    }

	    if (cacheV == null) {
		cacheV = 0L;
	    }

	    long v = Math.max(cv, cacheV) + 1;

	    this.curVersions.put(oid, v);

	    this.versions.put(oid.toString(), v);

	    return v;
	} catch (Throwable e) {
	    e.printStackTrace();
	    this.curVersions.remove(oid);
	    this.items.remove(oid);
	    return -1L;
	} finally {
	    this.items.remove(oid);
	}
    }

    private boolean checkVersion(Long cacheRow) {
	Long cv = this.curVersions.get(cacheRow);
	Long cacheV = this.versions.get(cacheRow.toString());

	if (cv == null) {
	    cv = 0L;
	}

	if (cacheV == null) {
	    cacheV = 0L;
	}

	boolean result = true;
	// A cached version equal to or below the local one keeps the item. A higher one, for example
	// cached 3 against local 2, evicts the item, adopts 3 locally and reports a miss.
	if (cacheV < cv) {
	    result = true;
	} else if (cacheV == cv) {
	    result = true;
	} else if (cacheV > cv) {
	    result = false;
	    this.items.remove(cacheRow);
	    this.curVersions.put(cacheRow, cacheV);
	}

	return result;
    }
}
