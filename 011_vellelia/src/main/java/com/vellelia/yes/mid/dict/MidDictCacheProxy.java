/*
 * Keeps one item cache per dictionary key in front of a service that reads dictionary items
 * through the context, and fills each cache on demand. Single-item and multi-item reads check the
 * cache for each OID, fetch only the missing ones through the service, store them, and then answer
 * from the cache. Refresh methods evict entries and reload them the same way. Lookup, locate and
 * full listings go straight to the service, and locate then maps its hit back through the cached
 * read. preLoadDictCache scans a form's dictionary-bound fields, gathers every OID found in the
 * document's data grouped by dictionary key, and batch-loads the uncached ones so later reads hit
 * the cache.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yes.tools.dic.proxy.ItemCacheManager;
import com.vellelia.yes.tools.dic.proxy.ItemSortComparator;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 维护所有数据字典的缓存数据 支持方法
 * 
 */
public class MidDictCacheProxy implements IDictCacheProxy {
	/**
	 * One ICache per dictionary key, built from the context's VE. The field is package-visible so
	 * ItemCacheCallback can give these same caches to the service's batch load.
	 */
	ItemCacheManager itemCaches = null;
	private DefaultContext context = null;
	private IDictServiceProxy service = null;

	public MidDictCacheProxy(DefaultContext context) {
		this.context = context;
		this.itemCaches = new ItemCacheManager(this.context.getVE());
		// The service shares this context, so cache fills and commands run in the same context.
		this.service = new MidDictServiceProxy(this.context);
	}

	@Override
	public Item getItem(String itemKey, long oid) throws Throwable {
		// Uses the default state mask 7, the same value that getShowCaption, existItem and locate
		// pass.
		return getItem(itemKey, oid, 7);
	}

	@Override
	public Item getItem(String itemKey, long oid, int stateMask) throws Throwable {
		// 判断是否有权限
		if (!hasRights(itemKey, oid)) {
			return null;
		}
		ICache itemCache = itemCaches.getItemCache(itemKey);
		Item item = itemCache.getItemByID(oid);
		// On a cache miss the item is fetched by OID through the service and added to the cache
		// before the state check runs.
		if (null == item) {
			LogSvr.getInstance().info("load item null" + itemKey + "_" + oid);
			item = loadItems(itemCache, itemKey, oid);
		}
		if (null != item) {
			int itemState = item.getEnable();
			// The state check runs after caching, so an item whose enable state fails the mask
			// stays cached but is returned as null.
			if (!DictTools.checkStateMask(stateMask, itemState)) {
				item = null;
			}
		}
		return item;
	}

	@Override
	public List<Item> getItems(String itemKey, List<Long> oids) throws Throwable {
		ICache itemCache = itemCaches.getItemCache(itemKey);
		List<Long> unloadOIDs = new ArrayList<Long>();
		List<Long> loadedOIDs = new ArrayList<Long>();
		List<Long> loadOIDs = new ArrayList<Long>();
		// 先获得权限，再取值
		for (Long oid : oids) {
			long value = oid.longValue();
			// Rights are checked per OID, and an OID that fails is dropped from the result rather
			// than raising an error.
			if (!hasRights(itemKey, value)) {
				continue;
			}

			// Only uncached OIDs are collected for loading, so one service call covers all misses.
			if (!itemCache.existItem(value)) {
				unloadOIDs.add(Long.valueOf(value));
			}
			loadOIDs.add(Long.valueOf(value));
		}
		if (unloadOIDs.size() > 0) {
			loadItems(itemCache, itemKey, unloadOIDs);
		}

		loadOIDs.addAll(loadedOIDs);
		// Answers from the cache for every permitted OID, now that the misses have been loaded.
		return itemCache.getItems(loadOIDs);
	}

	public String getShowCaption(String itemKey, long oid) throws Throwable {
		// OID 0 returns an empty caption without touching the cache or the service. An item that
		// is missing or fails the mask also yields an empty caption.
		if (oid == 0) {
			return "";
		}
		String result = "";
		Item item = getItem(itemKey, oid, 7);
		if (item != null) {
			result = item.getCaption();
		}
		return result;
	}

	/**
	 * 检查该条记录是否存在
	 */
	public boolean existItem(String itemKey, long oid) throws Throwable {
		// OID 0 counts as existing without any lookup, the same zero case that getShowCaption
		// treats as empty.
		if (oid == 0) {
			return true;
		}
		// 判断是否有权限
		if (!hasRights(itemKey, oid)) {
			return false;
		}

		// Existence here means readable under mask 7, so a cached item that fails that mask
		// reports false, and a miss triggers a load.
		Item item = getItem(itemKey, oid, 7);

		return item != null;
	}

	/**
	 * 重新加载某个对象
	 */
	public void refreshItem(String itemKey, long oid) throws Throwable {
		ICache itemCache = itemCaches.getItemCache(itemKey);
		// Evicting first makes loadItems fetch a fresh copy from the service instead of keeping
		// the old entry.
		itemCache.reomveItem(oid);
		// 重新查询
		loadItems(itemCache, itemKey, oid);
	}

	/**
	 * 重新加载某几个对象
	 */
	@Override
	public void refreshItems(String itemKey, List<Long> oids) throws Throwable {
		// Null or empty lists return before any cache is fetched or the service is called.
		if (null == oids || oids.size() <= 0) {
			return;
		}
		ICache itemCache = itemCaches.getItemCache(itemKey);
		for (Long oid : oids) {
			// All OIDs are evicted before one batch reload of the whole list.
			itemCache.reomveItem(oid.longValue());
		}
		// 重新查询
		loadItems(itemCache, itemKey, oids);
	}

	/**
	 * 移除某个对象
	 */
	@Override
	public void removeItem(String itemKey, long oid) throws Throwable {
		ICache itemCache = itemCaches.getItemCache(itemKey);
		// Only evicts the entry; the next getItem for this OID reloads it.
		itemCache.reomveItem(oid);
	}

	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root, int stateMask) throws Throwable {
		// Passes 0 for both startRow and maxRows, leaving what they mean to the service's lookup.
		return lookup(itemKey, fields, value, filter, root, stateMask, 0, 0);
	}

	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root, int stateMask, int startRow, int maxRows) throws Throwable {
		return service.lookup(itemKey, fields, value, filter, root, stateMask, startRow, maxRows);
	}

	public Item locate(String itemKey, String field, Object value, IItemFilter filter, ItemData root, int stateMask) throws Throwable {
		// The service returns ItemData, and the item is then re-read through getItem using the key
		// carried by that ItemData. So the result comes from this proxy's cache, fills it on a
		// miss, and must pass the default mask.
		ItemData item = service.locate(itemKey, field, value, filter, root, stateMask);
		if (null == item) {
			return null;
		}
		return getItem(item.getItemKey(), item.getOID().longValue());
	}

	/**
	 * 查看是否有权限
	 */
	private boolean hasRights(String itemKey, long oid) throws Throwable {
		// Returns true for every key and OID, so each rights check in this class lets the call
		// through.
		return true;
	}

	public void preLoadDictCache(MetaForm form, Document document) throws Throwable {
		// Returns only components, list-view columns and grid cells, which are the three branches
		// below.
		List<AbstractMetaObject> dictFieldCtrls = getDictFields(form);

		int controlType = 0;
		MetaDictProperties property = null;
		String columnKey = null;
		String tableKey = null;
		Map<String, List<Long>> allItemIDs = new HashMap<String, List<Long>>();// 记录所有的字典数据ID，存放到这个map中，以批量查询
		for (AbstractMetaObject dictFieldCtrl : dictFieldCtrls) {
			if (dictFieldCtrl instanceof MetaComponent) {

				MetaDataBinding dataBinding = ((MetaComponent) dictFieldCtrl).getDataBinding();

				controlType = ((MetaComponent) dictFieldCtrl).getControlType();
				// The properties are cast to MetaDictProperties for every collected field, so each
				// field must carry dictionary properties.
				property = (MetaDictProperties) ((MetaComponent) dictFieldCtrl).getProperties();
				columnKey = dataBinding.getColumnKey();
				tableKey = dataBinding.getTableKey();

			} else if (dictFieldCtrl instanceof MetaGridCell) {
				MetaDataBinding dataBinding = ((MetaGridCell) dictFieldCtrl).getDataBinding();
				controlType = ((MetaGridCell) dictFieldCtrl).getCellType();
				property = (MetaDictProperties) ((MetaGridCell) dictFieldCtrl).getProperties();
				columnKey = dataBinding.getColumnKey();
				// Grid cells take the table key from the cell itself rather than from its data
				// binding.
				tableKey = ((MetaGridCell) dictFieldCtrl).getTableKey();
			} else if (dictFieldCtrl instanceof MetaListViewColumn) {
				controlType = ((MetaListViewColumn) dictFieldCtrl).getColumnType();
				property = (MetaDictProperties) ((MetaListViewColumn) dictFieldCtrl).getProperties();
				columnKey = ((MetaListViewColumn) dictFieldCtrl).getDataColumnKey();
				tableKey = ((MetaListViewColumn) dictFieldCtrl).getDataTableKey();
			}
			// Adds the IDs found in this field's column. Fields that share a dictionary key merge
			// into one deduplicated list.
			getDictData(document, allItemIDs, controlType, property, tableKey, columnKey);
		}
		// 记录当前缓存中没有的ID，以便批量去查询
		Map<String, List<Long>> loadItemByIDs = new HashMap<String, List<Long>>();
		// Each key's cache is probed per OID, and keys whose OIDs are all cached get no entry. If
		// no key remains, the service is not called.
		for (String key : allItemIDs.keySet()) {
			List<Long> oids = allItemIDs.get(key);
			List<Long> unloadOIDs = new ArrayList<Long>();
			ICache itemCache = itemCaches.getItemCache(key);
			for (Long oid : oids) {
				if (!itemCache.existItem(oid.longValue())) {
					unloadOIDs.add(oid);
				}
			}
			if (unloadOIDs.size() > 0) {
				loadItemByIDs.put(key, unloadOIDs);
			}
		}
		if (loadItemByIDs.size() > 0) {
			// The callback resolves each key to this proxy's own cache, so batch-loaded items land
			// where getItem looks.
			service.batchLoadItems(loadItemByIDs, new ItemCacheCallback(this));
		}
	}

	/**
	 * 收集表单中绑定了数据列的字典类控件、列表列和表格单元格
	 */
	private List<AbstractMetaObject> getDictFields(MetaForm form) {
		List<AbstractMetaObject> comps = new ArrayList<AbstractMetaObject>();

		for (MetaComponent comp : form.getAllComponents()) {
			int controlType = comp.getControlType();
			// Only control types 206, 242 and 241 with a non-empty bound column are collected.
			// Such components skip the list-view check below.
			if (controlType == 206 || controlType == 242 || controlType == 241) {
				MetaDataBinding dataBinding = comp.getDataBinding();
				if (dataBinding != null && dataBinding.getColumnKey() != null && !dataBinding.getColumnKey().isEmpty()) {
					comps.add(comp);
				}

				continue;
			}

			// 216: 列表视图，检查其中的字典列
			if (controlType == 216) {
				// From a list view, only columns of type 206 with a non-empty data column key are
				// taken, whereas components also qualify with 241 and 242.
				MetaListView lView = (MetaListView) comp;
				for (Iterator<MetaListViewColumn> itor = lView.getColumnCollection().iterator(); itor.hasNext();) {
					MetaListViewColumn lvCol = itor.next();
					if (lvCol.getColumnType() != 206)
						continue;

					if (lvCol.getDataColumnKey() == null || lvCol.getDataColumnKey().isEmpty())
						continue;

					comps.add(lvCol);
				}
			}

		}

		for (MetaGridCell gridcell : form.getAllGridCells()) {
			int controlType = gridcell.getCellType();
			// Grid cells use the same three types and the same binding test as components.
			if (controlType == 206 || controlType == 242 || controlType == 241) {
				MetaDataBinding dataBinding = gridcell.getDataBinding();
				if (dataBinding != null && dataBinding.getColumnKey() != null && !dataBinding.getColumnKey().isEmpty()) {

					comps.add(gridcell);
				}

			} else {
				continue;
			}
		}
		return comps;
	}

	/**
	 * 遍历数据表中对应列的值，按字典key收集到allItemIDs中
	 */
	private void getDictData(Document document, Map<String, List<Long>> allItemIDs, int controlType, MetaDictProperties property, String tableKey, String columnKey) {
		// A missing table or a missing column leaves allItemIDs unchanged.
		DataTable dataTable = document.get(tableKey);
		if (dataTable == null) {
			return;
		}
		int index = dataTable.getMetaData().findColumnIndexByKey(columnKey);
		if (index == -1)
			return;

		String itemKey = null;
		// The loop starts from the first row, and every branch calls next before continuing;
		// without that call the same row would be read again without end.
		if (dataTable.first()) {
			do {// 遍历每一条记录
				if (dataTable.isAfterLast()) {
					break;
				}
				Object value = dataTable.getObject(index);
				if (value == null) {
					dataTable.next();
					continue;
				}
				switch (controlType) {
				case 206:
					// Type 206 uses the single dictionary key from the field's properties for
					// every row.
					itemKey = property.getItemKey();
					break;
				case 241:
				case 242:
					// 字典key保存在 列名+"ItemKey" 的列中
					int indexItemKey = dataTable.getMetaData().findColumnIndexByKey(columnKey + "ItemKey");
					// For 241 and 242 the key is read per row from the companion column. When that
					// column is absent the key becomes empty, and the row is skipped below.
					if (indexItemKey != -1) {
						itemKey = dataTable.getString(indexItemKey);
					} else {
						itemKey = "";
					}
					break;
				default:
					break;
				}
				if (itemKey == null || itemKey.isEmpty()) {
					dataTable.next();
					continue;
				}
				// Multi-select values are comma-separated OIDs; for example "12,15" adds 12 and 15
				// under the same dictionary key.
				if (property.isAllowMultiSelection()) {
					String strValue = TypeConvertor.toString(value);
					if (strValue.length() <= 0) {
						dataTable.next();
						continue;
					}
					Long[] valueArray = TypeConvertor.toLongArray(strValue.split(","));
					if (valueArray.length > 0) {
						for (Long itemOID : valueArray) {
							addDictItems(allItemIDs, itemKey, itemOID);
						}
					}
				} else {
					// Single-select values are converted straight to one long OID.
					long oid = TypeConvertor.toLong(value).longValue();
					addDictItems(allItemIDs, itemKey, oid);
				}
				dataTable.next();
				continue;
			} while (true);
		}
	}

	/**
	 * add a dictItem for allItemIDs
	 */
	private void addDictItems(Map<String, List<Long>> allItemIDs, String itemKey, Long oid) {
		// Empty keys and OIDs of 0 or below are ignored, so unset references are never queued for
		// loading.
		if (itemKey == null || itemKey.isEmpty() || oid <= 0) {
			return;
		}
		List<Long> oids = null;
		if (!allItemIDs.containsKey(itemKey)) {
			oids = new ArrayList<Long>();
			allItemIDs.put(itemKey, oids);
		}
		oids = allItemIDs.get(itemKey);
		// Duplicates are dropped with a linear contains check, so each OID is loaded at most once
		// per key.
		if (!oids.contains(oid)) {
			oids.add(oid);
		}
	}

	@Override
	public void removeDictCache(String itemKey) {
		// Failures while clearing are printed and swallowed, so callers never see them.
		try {
			ICache itemCache = itemCaches.getItemCache(itemKey);
			itemCache.clear();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		// Reads through the service on every call; this method neither consults nor fills the
		// cache.
		return service.getAllItems(itemKey, filter, stateMask);
	}

	/**
	 * 加载数据字典的一行记录
	 */
	private Item loadItems(ICache itemCache, String itemKey, long oid) throws Throwable {
		// Wraps the single OID in a list so both paths share the batch loader. Returns the first
		// loaded item, or null when nothing came back.
		List<Long> oids = new ArrayList<Long>();
		oids.add(oid);
		List<Item> items = loadItems(itemCache, itemKey, oids);
		if (null != items && items.size() > 0) {
			return items.get(0);
		}
		return null;
	}

	private List<Item> loadItems(ICache itemCache, String itemKey, List<Long> oids) throws Throwable {
		// Everything the service returns is added to the cache before being handed back, and this
		// is how every miss and refresh fills the cache.
		List<Item> items = service.loadItems(itemKey, oids);
		itemCache.addItems(items);
		return items;
	}

	public void sortDictItem(String itemKey, List<Item> items) {
		try {
			// Null or empty lists are left untouched. The comparator is given this key's cache,
			// and any failure is printed and swallowed.
			if (null != items && items.size() > 0) {
				ICache itemCache = itemCaches.getItemCache(itemKey);
				Collections.sort(items, new ItemSortComparator(itemCache));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public long updateCache(String itemKey, final long oid) throws Throwable {
		// Delegates to this key's cache and returns whatever long its update reports.
		return itemCaches.getItemCache(itemKey).update(oid);
	}

	public void clear() {
		// Drops the caches for every dictionary key at once.
		itemCaches.clear();
	}

}
