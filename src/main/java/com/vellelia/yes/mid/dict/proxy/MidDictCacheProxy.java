/*
 * Caches dictionary items for one context in two layers: the per-key caches of an
 * ItemCacheManager, and a local map of localized items. Reads check the local map, then the shared
 * cache, and load misses in batches through GetItemsAdapter; raw items go to the shared cache and
 * localized copies to the local map. Lookup, count, locate and full-list queries run as task or
 * adapter objects against the context. Any failure there clears that key's shared cache and the
 * whole local map before the error is rethrown. preLoadDictCache collects the OIDs that a form's
 * dictionary fields hold in a document and warms both layers with one load per item key.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.ItemCacheManager;
import com.vellelia.yes.tools.dic.proxy.ItemSortComparator;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MidDictCacheProxy implements IDictCacheProxy {
	
	private ItemCacheManager itemCaches = null;
	private DefaultContext context = null;
	/**
	 * Keyed as getKey builds it, for example "Customer_42". It is not split by item key, so every
	 * clear below empties it for all keys.
	 */
	private HashMap<String, Item> localCache = null;

	public MidDictCacheProxy(DefaultContext context) {
		this.context = context;
		this.itemCaches = new ItemCacheManager(context.getVE());
		
		this.localCache = new HashMap<String, Item>();
	}

	@Override
	public Item getItem(String itemKey, long oid) throws Throwable {
		// The same state mask 7 is used by getShowCaption, existItem and the locate methods
		// through this overload.
		return getItem(itemKey, oid, 7);
	}

	public Item getItem(String itemKey, long oid, int stateMask) throws Throwable {
		// 字典权限
		if (!this.hasRights(itemKey, oid)) {
			return null;
		}

		// The shared cache is resolved before the lookup because both the cache read and the load
		// on a miss need it.
		ICache iCache = itemCaches.getItemCache(itemKey);

		// Both getCachedItem and loadItems return items that are already localized.
		Item item = getCachedItem(iCache, itemKey, oid);
		if (item == null) {
			item = loadItems(iCache, itemKey, oid);
		}

		// 检查状态
		if (item != null) {
			// An item that fails the state mask returns null without a log line; only an item that
			// cannot be found logs a warning.
			if (DictTools.checkStateMask(stateMask, item.getEnable())) {
				return DictTools.toI18nData(this.context.getVE(), item);
			} else {
				return null;
			}
		} else {
			LogSvr.getInstance().warn("ItemKey:" + itemKey + "    oid:" + oid + " not find.");
		}

		return null;
	}

	
	private String getKey(String itemKey, long oid) {
		return itemKey + "_" + oid;
	}
	
	/**
	 * Unlike getCachedItem, this only tests for presence and never copies anything into the local
	 * map.
	 */
	private boolean existCachedItem(ICache iCache, String itemKey, long oid) throws Throwable {
		String key = getKey(itemKey, oid);
		
		try {
			if (localCache.containsKey(key)) {
				return true;
			}
		} catch (Throwable t) {}
		
		return iCache.existItem(oid);
	}
	
	private Item getCachedItem(ICache iCache, String itemKey, long oid) throws Throwable {
		String key = getKey(itemKey, oid);
		
		// Errors from the map are swallowed, so a failing local map falls back to the shared
		// cache.
		try {
			if (localCache.containsKey(key)) {
				return localCache.get(key);
			}
		} catch (Throwable t) {}
		
		Item item = iCache.getItemByID(oid);
		Item i18nItem = DictTools.toI18nData(this.context.getVE(), item);
		
		// Only a non-null result is stored, so a miss is retried against the shared cache on the
		// next call.
		try {
			if (i18nItem != null) {
				localCache.put(key, i18nItem);
			}
		} catch (Throwable t) {}
		
		return i18nItem;
	}
	
	/**
	 * OIDs with no item are skipped, so the result can be shorter than the input; the input order
	 * is kept.
	 */
	private List<Item> getCachedItems(ICache iCache, String itemKey, List<Long> oids) throws Throwable  {
		List<Item> items = new ArrayList<Item>();
		Item item = null;
		
		for (Long oid : oids) {
			item = getCachedItem(iCache, itemKey, oid);
			if (item != null) {
				items.add(item);
			}
		}
		
		return items;
	}
	
	private void addCachedItems(List<Item> items) throws Throwable {
		// An exception stops the fill, but the items already put stay in the map.
		try {
			String k;
			for (Item i : items) {
				k = i.toString();
				localCache.put(k, i);
			}
		} catch (Throwable t) {}
		
	}
	
	private void removeCachedItem(String itemKey, long oid) {
		try {
			String key = getKey(itemKey, oid);
			localCache.remove(key);
		} catch (Throwable t) {}
	}
	
	private void clearLocalCache() {
		try {
			localCache.clear();
		} catch (Throwable t) {}
	}
	
	/**
	 * The first pass marks the permitted OIDs that are in neither layer and loads them in one
	 * batch. The second pass reads every permitted OID through the caches. Example: for OIDs
	 * [1,2,3] with only 2 missing, loadItems gets [2] and getCachedItems gets [1,2,3].
	 */
	@Override
	public List<Item> getItems(String itemKey, List<Long> oids) throws Throwable {
		ICache iCache = itemCaches.getItemCache(itemKey);

		List<Long> loadOids = new ArrayList<Long>();
		List<Item> cacheItems = new ArrayList<Item>();
		List<Long> cacheOids = new ArrayList<Long>();
		long oid;
		
		for (int i = 0, len = oids.size(); i < len; i++) {
			oid = oids.get(i);
			
			// 字典权限
			if (!this.hasRights(itemKey, oid)) {
				continue;
			}
			
			if (!existCachedItem(iCache, itemKey, oid)) {
				loadOids.add(oid);
			}
			
			// Every permitted OID is added here, including those just queued for loading, so
			// loaded items are returned too. Duplicate input OIDs give duplicate output items.
			cacheOids.add(oid);
		}

		if (loadOids.size() > 0) {			
			loadItems(iCache, itemKey, loadOids);
		}

		cacheItems = getCachedItems(iCache, itemKey, cacheOids);

		return cacheItems;
	}

	public String getShowCaption(String itemKey, long oid) throws Throwable {
		// 如果用户选择的是空值就直接返回空值
		if (oid == 0L) {
			return "";
		}

		Item item = getItem(itemKey, oid, 7);
		
		String caption = "";
		if(item != null) {
			caption = item.getCaption();
		}

		return caption;
	}

	public boolean existItem(String itemKey, long oid) throws Throwable {
		// 如果用户选择的是空值就直接返回有值
		if (oid == 0L) {
			return true;
		}

		// 字典权限
		if (!this.hasRights(itemKey, oid)) {
			return false;
		}

		Item item = getItem(itemKey, oid, 7);
		if (item != null) {
			return true;
		}
		return false;
	}

	public void refreshItem(String itemKey, long oid) throws Throwable {
		ICache iCache = itemCaches.getItemCache(itemKey);

		// Both layers drop the entry before the reload; otherwise the stale local copy would still
		// be served after the refresh.
		iCache.reomveItem(oid);
		removeCachedItem(itemKey, oid);
		
		loadItems(iCache, itemKey, oid);
	}

	@Override
	public void refreshItems(String itemKey, List<Long> oids) throws Throwable {
		if (oids == null || oids.size() <= 0)
			return;

		ICache iCache = itemCaches.getItemCache(itemKey);

		for (Long oid : oids) {
			iCache.reomveItem(oid);
			removeCachedItem(itemKey, oid);
		}
		// All the OIDs are reloaded in one batch after both layers have been cleared for each of
		// them.
		loadItems(iCache, itemKey, oids);

	}

	public void removeItem(String itemKey, long oid) throws Throwable {
		ICache iCache = itemCaches.getItemCache(itemKey);

		// No reload happens here; the next getItem loads the item on demand.
		iCache.reomveItem(oid);
		removeCachedItem(itemKey, oid);
	}

	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int formState, int stateMask, int flags) throws Throwable {

		// Runs unpaged (startRow and maxRows 0) with no form or grid key.
		return this.lookup(itemKey, fields, value, filter, root, formState, stateMask, 0, 0, flags, null, null);
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int formState, int stateMask, int startRow, int maxRows, int flags, String formKey, String gridKey)
			throws Throwable {
		try {
			LookupTask adapter = new LookupTask(this, formKey, gridKey, itemKey, fields, value, filter, root, formState,
					stateMask, startRow, maxRows, flags);
			return (List<ItemData>) adapter.call(this.context);
		} catch(Throwable t) {
			// removeDictCache prints its own errors and does not throw, so the caller still
			// receives the original throwable.
			this.removeDictCache(itemKey);
			throw t;
		}
	}

	@Override
	public int getLookupCount(String itemKey, String fields, String value, IItemFilter filter,
			ItemData root, int stateMask, int flags, String formKey, String gridKey, int maxCount) throws Throwable {
		try {
			LookupCountTask adapter = new LookupCountTask(this, formKey, gridKey, itemKey, fields, value, filter, root,
					stateMask, flags, maxCount);
			Long num = (Long) adapter.call(this.context);
			// The task's Long count is narrowed to int through TypeConvertor.
			return TypeConvertor.toInteger(num);
		} catch(Throwable t) {
			this.removeDictCache(itemKey);
			throw t;
		}
	}

	public Item locate(String itemKey, String fieldName, Object value, IItemFilter filter, ItemData root, int option,
			int flags) throws Throwable {
		return this.locate(itemKey, fieldName, value, filter, root, option, null, null, flags);
	}

	@Override
	public Item locate(String itemKey, String fieldName, Object value, IItemFilter filter, ItemData root, int option,
			String formKey, String gridKey, int flags) throws Throwable {
		ItemData itemData = null;
		try {
			LocateItemAdapter adapter = new LocateItemAdapter(this, formKey, gridKey, itemKey, fieldName, value, filter,
					root, option, flags);
			itemData = (ItemData) adapter.call(this.context);
		} catch (Throwable e) {
			this.removeDictCache(itemKey);
			throw e;
		}

		if (itemData == null)
			return null;

		// The adapter yields only an item key and OID. The full Item is then read through getItem,
		// so the caches, the rights check and mask 7 apply. The key comes from the result, not
		// from the itemKey argument.
		return this.getItem(itemData.getItemKey(), itemData.getOID());
	}

	@Override
	public Item locate2(String itemKey, String fields, String value, IItemFilter filter, ItemData root, int option,
			String formKey, String gridKey, int flags) throws Throwable {
		ItemData itemData = null;
		try {
			LocateItem2Adapter adapter = new LocateItem2Adapter(this, formKey, gridKey, itemKey, fields, value, filter,
					root, option, flags);
			itemData = (ItemData) adapter.call(this.context);
		} catch (Throwable e) {
			this.removeDictCache(itemKey);
			throw e;
		}

		if (itemData == null)
			return null;
		// As in locate, the full Item is read through getItem using the key and OID that the
		// adapter found.
		return this.getItem(itemData.getItemKey(), itemData.getOID());
	}

	// The plain forms of IDictCacheProxy carry no form state; they run as form state 0.
	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		// The 0 is passed as the flags argument of the four-argument getAllItems; stateMask is
		// passed through as given.
		return this.getAllItems(itemKey, filter, 0, stateMask);
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, int flags) throws Throwable {
		return this.lookup(itemKey, fields, value, filter, root, 0, stateMask, flags);
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, int startRow, int maxRows, String formKey, String gridKey) throws Throwable {
		// Form state and flags are both 0; the paging and the form and grid keys pass through.
		return this.lookup(itemKey, fields, value, filter, root, 0, stateMask, startRow, maxRows, 0, formKey, gridKey);
	}

	@Override
	public long getLookupCount(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String gridKey) throws Throwable {
		// Flags and maxCount are both 0; the int count widens to the long return type.
		return this.getLookupCount(itemKey, fields, value, filter, root, stateMask, 0, formKey, gridKey, 0);
	}

	@Override
	public Item locate(String itemKey, String fieldName, Object value, IItemFilter filter, ItemData root, int option)
			throws Throwable {
		return this.locate(itemKey, fieldName, value, filter, root, option, null, null, 0);
	}

	@Override
	public Item locate(String itemKey, String fieldName, Object value, IItemFilter filter, ItemData root, int option,
			String formKey, String gridKey) throws Throwable {
		return this.locate(itemKey, fieldName, value, filter, root, option, formKey, gridKey, 0);
	}

	@Override
	public Item locate2(String itemKey, String fields, String value, IItemFilter filter, ItemData root, int option,
			String formKey, String gridKey) throws Throwable {
		return this.locate2(itemKey, fields, value, filter, root, option, formKey, gridKey, 0);
	}

	private boolean hasRights(String itemKey, long oid) throws Throwable {
		// 不做字典权限检查，始终允许
		return true;
	}

	@Override
	public List<Item> preLoadDictCache(MetaForm form, Document document) throws Throwable {
		List<AbstractMetaObject> dictFields = getDictFields(form);

		// These locals carry over between iterations, and each of the four branches sets all of
		// them for the current field.
		int cellType = 0;
		MetaDictProperties properties = null;
		String tableKey = null;
		String colKey = null;

		Map<String, List<Long>> dictData = new HashMap<String, List<Long>>();
		// 组织数据
		for (Object obj : dictFields) {
			if (obj instanceof MetaListViewColumn) {
				MetaListViewColumn lvc = (MetaListViewColumn) obj;

				cellType = lvc.getColumnType();
				properties = (MetaDictProperties) lvc.getProperties();
				colKey = lvc.getDataColumnKey();
				tableKey = lvc.getTableKey();
			} else if (obj instanceof MetaEditViewColumn) {
				MetaEditViewColumn lvc = (MetaEditViewColumn) obj;

				cellType = lvc.getColumnType();
				properties = (MetaDictProperties) lvc.getProperties();
				colKey = lvc.getDataColumnKey();
				tableKey = lvc.getTableKey();
			} else if (obj instanceof MetaComponent) {
				MetaComponent component = (MetaComponent) obj;
				MetaDataBinding metaDataBinding = component.getDataBinding();

				cellType = component.getControlType();
				properties = (MetaDictProperties) component.getProperties();
				// getDictFields admits a component only when its binding has a non-empty column
				// key, so the binding is non-null here.
				colKey = metaDataBinding.getColumnKey();
				tableKey = metaDataBinding.getTableKey();
			} else if (obj instanceof MetaGridCell) {
				MetaGridCell gridCell = (MetaGridCell) obj;
				MetaDataBinding metaDataBinding = gridCell.getDataBinding();

				cellType = gridCell.getCellType();
				properties = (MetaDictProperties) gridCell.getProperties();
				colKey = metaDataBinding.getColumnKey();
				// For grid cells the table key is read from the cell itself rather than from its
				// binding.
				tableKey = gridCell.getTableKey();
			}

			this.getDictData(document, dictData, cellType, properties, tableKey, colKey);
		}

		// 预加载数据
		List<Long> loadOids;
		List<Item> dictItems = new ArrayList<Item>();
		List<Long> oids;
		Item item;
		// Cached items go straight into the result and misses are batched into one load per item
		// key. Within a key, cached items come before loaded ones. The order of keys follows
		// HashMap iteration.
		for (String itemKey : dictData.keySet()) {
			loadOids = new ArrayList<Long>();
			oids = dictData.get(itemKey);

			ICache iCache = itemCaches.getItemCache(itemKey);
			for (long oid : oids) {
				// A hit in the shared cache is also copied into the local map here.
				item = getCachedItem(iCache, itemKey, oid);
				if (item == null) {
					loadOids.add(oid);
				} else {
					dictItems.add(item);
				}
			}

			if (loadOids.size() > 0) {
				dictItems.addAll(loadItems(iCache, itemKey, loadOids));
			}
		}

		return dictItems;
	}

	private List<AbstractMetaObject> getDictFields(MetaForm form) {
		List<AbstractMetaObject> dictFields = new ArrayList<AbstractMetaObject>();

		// 收集开窗字段
		for (MetaComponent component : form.getAllComponents()) {
			int ctrlType = component.getControlType();

			// Controls of types 206, 242 and 241 count only when they bind to a non-empty column.
			// List views (216) and edit views (305) contribute only their columns of type 206.
			if (ctrlType == 206 || ctrlType == 242
					|| ctrlType == 241) {
				MetaDataBinding metaDataBinding = component.getDataBinding();
				if (metaDataBinding != null && metaDataBinding.getColumnKey() != null
						&& !metaDataBinding.getColumnKey().isEmpty()) {
					dictFields.add(component);
				}
			} else if (ctrlType == 216) {
				MetaListView metaListView = (MetaListView) component;
				for (MetaListViewColumn listViewColumn : metaListView.getColumnCollection()) {
					if (listViewColumn.getColumnType() == 206
							&& listViewColumn.getDataColumnKey() != null
							&& !listViewColumn.getDataColumnKey().isEmpty()) {
						dictFields.add(listViewColumn);
					}
				}
			} else if (ctrlType == 305) {
				MetaEditView tableView = (MetaEditView) component;
				for (MetaEditViewColumn tableViewColumn : tableView.getColumnCollection()) {
					if (tableViewColumn.getColumnType() == 206
							&& tableViewColumn.getDataColumnKey() != null
							&& !tableViewColumn.getDataColumnKey().isEmpty()) {
						dictFields.add(tableViewColumn);
					}
				}
			}
		}

		// Grid cells follow the same rule as controls: types 206, 242 and 241 with a non-empty
		// binding column.
		for (MetaGridCell gridCell : form.getAllGridCells()) {
			int cellType = gridCell.getCellType();

			if (cellType == 206 || cellType == 242
					|| cellType == 241) {
				MetaDataBinding metaDataBinding = gridCell.getDataBinding();
				if (metaDataBinding != null && metaDataBinding.getColumnKey() != null
						&& !metaDataBinding.getColumnKey().isEmpty()) {
					dictFields.add(gridCell);
				}
			}
		}

		return dictFields;
	}

	/**
	 * Collects the dictionary OIDs stored in the given column of the table, grouped by item key.
	 */
	private void getDictData(Document document, Map<String, List<Long>> dictData, int cellType,
			MetaDictProperties properties, String tableKey, String colKey) {
		// A missing table or column leaves dictData unchanged.
		DataTable table = document.get(tableKey);

		if (table == null)
			return;

		// 检查
		int columnIndex = table.getMetaData().findColumnIndexByKey(colKey);
		if (columnIndex == -1)
			return;

		Object value = null;
		String itemKey = null;
		// The rows are walked with the table's own cursor, so the cursor is left past the last
		// row.
		if (table.first()) {
			while (!table.isAfterLast()) {
				value = table.getObject(columnIndex);
				if (value == null) {
					// The cursor must be advanced before continue, or the loop would stop on the
					// null row forever.
					table.next();
					continue;
				}

				// Type 206 takes one item key from the properties. Types 241 and 242 read a
				// per-row key from a sibling column, for example "Customer" reads
				// "CustomerItemKey". If that column is absent the key is "", and the row is
				// skipped.
				switch (cellType) {
				case 206:
					itemKey = properties.getItemKey();
					break;

				case 241:
				case 242:
					int itemKeyIndex = table.getMetaData().findColumnIndexByKey(colKey + "ItemKey");
					if (itemKeyIndex != -1) {
						itemKey = table.getString(itemKeyIndex);
					} else {
						itemKey = "";
					}

					break;
				}

				if (itemKey != null && !itemKey.isEmpty()) {
					// Multi-selection values are comma-separated OIDs; for example "12,15" adds 12
					// and 15.
					if (properties.isAllowMultiSelection()) {
						String tmpStr = TypeConvertor.toString(value);
						if (tmpStr.length() > 0) {
							Long[] oidAry = TypeConvertor.toLongArray(tmpStr.split(","));
							if (oidAry.length > 0) {
								for (Long oid : oidAry) {
									addDictItems(dictData, itemKey, oid);
								}
							}
						}
					} else {
						addDictItems(dictData, itemKey, TypeConvertor.toLong(value));
					}
				}
				table.next();
			}
		}

	}

	private void addDictItems(Map<String, List<Long>> dictData, String itemKey, Long oid) {
		// OIDs of 0 or below are dropped, which includes the empty selection 0.
		if (itemKey == null || itemKey.isEmpty() || oid <= 0)
			return;

		if (!dictData.containsKey(itemKey)) {
			dictData.put(itemKey, new ArrayList<Long>());
		}

		List<Long> oids = dictData.get(itemKey);
		// The contains check keeps each OID once per key, so preLoadDictCache never loads the same
		// item twice.
		if (!oids.contains(oid)) {
			oids.add(oid);
		}
	}

	@Override
	public void removeDictCache(String itemKey) {
		try {
			ICache iCache = itemCaches.getItemCache(itemKey);
			iCache.clear();
			
			clearLocalCache();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter filter, int flags, int stateMask) throws Throwable {
		try {
			GetAllItemsAdapter adapter = new GetAllItemsAdapter(this, itemKey, filter, flags, stateMask);
			return (List<Item>) adapter.call(this.context);
		} catch(Throwable t) {
			this.removeDictCache(itemKey);
			throw t;
		}
	}
	
	private Item loadItems(ICache iCache, String itemKey, long oid) throws Throwable {
		ArrayList<Long> oids = new ArrayList<Long>();
		oids.add(oid);

		List<Item> items = loadItems(iCache, itemKey, oids);
		// Returns the first loaded item, or null when the load found nothing.
		if (items != null && items.size() > 0) {
			return items.get(0);
		}

		return null;
	}

	private List<Item> loadItems(ICache iCache, String itemKey, List<Long> oids) throws Throwable {
		
		try {			
			GetItemsAdapter adapter = new GetItemsAdapter(this, itemKey, oids);
			List<Item> items = (List<Item>) adapter.call(this.context);
	
			// An empty or null result skips the shared-cache add; the localized list still goes to
			// the local map and is returned.
			if (items != null && !items.isEmpty()) {
				iCache.addItems(items);
			}
	
			List<Item> i18nItems = DictTools.toI18nDatas(this.context.getVE(), items);
			addCachedItems(i18nItems);
			
			return i18nItems;
		} catch (Throwable e) {
			this.removeDictCache(itemKey);
			throw e;
		}
	}

	@Override
	public void sortDictItem(String itemKey, List<Item> datas) {
		try {
			// Sorting is in place; a null or empty list is left alone, and errors are printed
			// rather than thrown.
			if(datas != null && datas.size() > 0) {
				ICache iCache = itemCaches.getItemCache(itemKey);
				Collections.sort(datas, new ItemSortComparator(iCache));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public long updateCache(String itemKey, long version) throws Throwable {
		ICache iCache = itemCaches.getItemCache(itemKey);
		// The local map is cleared for all keys before the shared cache for this key updates;
		// update's result is returned unchanged.
		clearLocalCache();
		return iCache.update(version);
	}
	
	public void clear() {
		// Empties every per-key shared cache as well as the local map.
		itemCaches.clear();
		
		clearLocalCache();
	}
}
