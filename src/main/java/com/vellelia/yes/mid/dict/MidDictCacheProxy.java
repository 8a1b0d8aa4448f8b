/*
 * Serves dictionary items on the server side from per-key caches held by an ItemCacheManager,
 * loading missing items through service adapters called with the stored context. Single and batch
 * reads check the cache first and load only the missing OIDs through DictGetItemsAdapter. They add
 * those items to the cache and return internationalized copies via DictTools. Lookup, locate,
 * count and get-all requests go to their own adapters, and when any adapter call throws, the whole
 * cache for that item key is cleared before the exception is rethrown. preLoadDictCache scans a
 * form's dictionary fields and a document's values to fetch the referenced items in one batch per
 * key.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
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

/* 服务端字典缓冲代理*/
public class MidDictCacheProxy implements IDictCacheProxy {

	/**
	 * One cache per dictionary item key, built for this context's VE.
	 */
	ItemCacheManager itemCaches = null;
	private DefaultContext context = null;
	
	public MidDictCacheProxy(DefaultContext context){
		this.context = context;
		itemCaches = new ItemCacheManager(this.context.getVE());
	}


	@Override
	public Item getItem(String key, long oid) throws Throwable{
		// Passes state mask 7, the same mask that getShowCaption and existItem use.
		return getItem(key, oid, 7);
	}
	
	
	/**
	 * Reads from the cache and loads the single OID on a miss. It returns the item only if
	 * DictTools.checkStateMask accepts com against the item's enable state. A missing item logs a
	 * warning; an item rejected by the mask returns null without one.
	 */
	public Item getItem(String key, long oid, int com) throws Throwable{
		//权限检测
		if(!hasRights(key, oid)){
			return null;
		}
		
		Item item = null;
		ICache cache = itemCaches.getItemCache(key);
		item = cache.getItemByID(oid);
		
		if(item == null){
			item = loadItems(cache,key,oid);
		}
		
		if(item != null){
			if(DictTools.checkStateMask(com, item.getEnable())){
				return DictTools.toI18nData(context.getVE(), item);
			}
		}
		else{
			LogSvr.getInstance().warn("ItemKey:"+key +"    oid:" + oid +" not find.");
		}
		return null;
	}
	
	/**
	 * Collects the permitted OIDs and loads every uncached one in a single adapter call, then
	 * reads all of them from the cache. For example, five OIDs with two uncached make one load of
	 * two.
	 */
	@Override
	public List<Item> getItems(String key, List<Long> oids) throws Throwable {
		ICache cache = itemCaches.getItemCache(key);
		List<Long> notCacheOids = new ArrayList<Long>();
		List<Item> resultValue = new ArrayList<Item>();
		List<Long> perValue = new ArrayList<Long>();
		for(long i : oids){
			//权限检测
			if(!hasRights(key, i)){
				continue;
			}
			if (!cache.existItem(i) ) {
				notCacheOids.add(i);
			}
			// Every permitted OID is kept, cached or not, so the final cache read covers both
			// kinds.
			perValue.add(i);
		}
		if(notCacheOids.size() > 0){
			//从服务器获取字典项
			loadItems(cache,key,notCacheOids);
		}

		List<Item> cacheItems = cache.getItems(perValue);
		resultValue = DictTools.toI18nDatas(context.getVE(), cacheItems);
		return resultValue;
	}
	
	public String getShowCaption(String key ,long oid) throws Throwable {
		// OID 0 is treated as an empty value and yields an empty caption without any lookup.
		if( oid == 0L) {
			return "";
		}
		Item item = getItem(key, oid, 7);
		String result = "";
		if (item != null) { 
			result = item.getCaption();
		}
		return result;
	}

	public boolean existItem(String key, long oid) throws Throwable {
		// OID 0 counts as existing, so an empty dictionary value passes this check.
		if(oid == 0L){
			return true;
		}
		
		//权限检测
		if(!hasRights(key, oid)){
			return false;
		}
		
		Item item = getItem(key, oid, 7);
		if(item != null){
			return true;
		}
		return false;
	}


	public void refreshItem(String key, long oid) throws Throwable {
		ICache cache = itemCaches.getItemCache(key);
		// Removing first makes the reload replace the cached copy with the item the server returns
		// now.
		cache.reomveItem(oid);
		//从服务器获取字典项
		loadItems(cache,key,oid);
	}

	@Override
	public void refreshItems(String key, List<Long> oids) throws Throwable{
		// A null or empty list returns before any cache is touched.
		if(oids == null || oids.size() <= 0 ) {
			return;
		}
		ICache cache = itemCaches.getItemCache(key);
		for(long oid : oids){
			cache.reomveItem(oid);
		}
		//从服务器获取字典项
		loadItems(cache,key,oids);
	}
	
	public void removeItem(String key, long oid) throws Throwable{
		ICache cache = itemCaches.getItemCache(key);
		cache.reomveItem(oid);
	}

	public List<ItemData> lookup(String itemKey, String term, String comboItemKey, IItemFilter filter,
			ItemData filterItemData, int com) throws Throwable {
		// Delegates with page number and page count 0 and no condition id or name.
		return this.lookup(itemKey, term, comboItemKey, filter, filterItemData, com, 0, 0, null, null);
	}

	@Override
	public List<ItemData> lookup(String itemKey, String term, String comboItemKey, IItemFilter filter,
			ItemData filterItemData, int com, int pageNo, int pageCount, String conditionId, String conditionName)
			throws Throwable{
		try {
			DictLookupAdapter adapter = new DictLookupAdapter(this, conditionId, conditionName, itemKey, term, comboItemKey, filter, filterItemData, com, pageNo, pageCount);
			@SuppressWarnings("unchecked")
			List<ItemData> result = (List<ItemData>) ((ServiceAdapter) adapter).call(context);
			return result;
		} catch (Throwable e) {
			// Clearing the key's cache after a failed call stops possibly stale items from being
			// served; the exception is rethrown unchanged.
			removeDictCache(itemKey);
			throw e;
		}
	}

	public Item locate(String itemKey, String term, Object value, IItemFilter filter, ItemData filterItemData,
			int com) throws Throwable {
		return locate(itemKey, term, value, filter, filterItemData, com, null, null);
	}

	@Override
	public Item locate(String itemKey, String term, Object value, IItemFilter filter, ItemData filterItemData,
			int com, String conditionId, String conditionName) throws Throwable {
		ItemData result;
		try {
			DictLocateAdapter adapter = new DictLocateAdapter(this, conditionId, conditionName, itemKey, term, value, filter, filterItemData, com);
			result = (ItemData) ((ServiceAdapter) adapter).call(context);
		} catch (Throwable e) {
			removeDictCache(itemKey);
			throw e;
		}
		if (result == null) {
			return null;
		}
		// The adapter's ItemData is turned into a full Item through getItem, so it is served from
		// or loaded into the cache and filtered by state mask 7.
		return this.getItem(result.getItemKey(), result.getOID());
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, int queryMatchType) throws Throwable {
		return this.lookup(itemKey, fields, value, filter, root, stateMask, 0, 0, null, null);
	}

	@Override
	public long getLookupCount(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String fieldKey) throws Throwable {
		try {
			DictLookupCountAdapter adapter = new DictLookupCountAdapter(this, formKey, fieldKey, itemKey, fields, value, filter, root, stateMask);
			return (Long) ((ServiceAdapter) adapter).call(context);
		} catch (Throwable e) {
			removeDictCache(itemKey);
			throw e;
		}
	}

	@Override
	public Item locate2(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String fieldKey) throws Throwable {
		ItemData result;
		try {
			DictLocate2Adapter adapter = new DictLocate2Adapter(this, formKey, fieldKey, itemKey, fields, value, filter, root, stateMask);
			result = (ItemData) ((ServiceAdapter) adapter).call(context);
		} catch (Throwable e) {
			removeDictCache(itemKey);
			throw e;
		}
		return result == null ? null : this.getItem(result.getItemKey(), result.getOID());
	}

	private boolean hasRights(String key, long oid) throws Throwable{
		return true;
	}

	/**
	 * Returns the internationalized items referenced by the document's dictionary fields. Cached
	 * items are returned directly, and the rest are loaded in one batch per item key. Within a
	 * key, cached items come before the ones loaded for it.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Item> preLoadDictCache(MetaForm form, Document doc)
			throws Throwable {
		List<AbstractMetaObject> fs = getDictFields(form);
		
		
		int ct = 0;
		MetaDictProperties mdp = null;
		
		String tbKey = null;
		String fieldKey = null;
		
		Map<String, List<Long>> resultNum = new HashMap<String, List<Long>>();
		
		// Each field kind exposes its control type, dictionary properties, column key and table
		// key through different getters; getDictData then reads the values.
		for(AbstractMetaObject abstractMetaObject : fs){
			if(abstractMetaObject instanceof MetaComponent) {
				MetaComponent mc = (MetaComponent)abstractMetaObject;
				MetaDataBinding mdb = mc.getDataBinding();
				ct = mc.getControlType();
				mdp = (MetaDictProperties)mc.getProperties();
				fieldKey = mdb.getColumnKey();
				tbKey = mdb.getTableKey();
			}else if(abstractMetaObject instanceof MetaGridCell){
				MetaGridCell mgc = (MetaGridCell)abstractMetaObject;
				MetaDataBinding mdb = mgc.getDataBinding();
				ct = mgc.getCellType();
				mdp = (MetaDictProperties)mgc.getProperties();
				fieldKey = mdb.getColumnKey();
				tbKey = mgc.getTableKey();
			}else if(abstractMetaObject instanceof MetaListViewColumn){
				MetaListViewColumn mlc = (MetaListViewColumn)abstractMetaObject;
				ct = mlc.getColumnType();
				mdp = (MetaDictProperties)mlc.getProperties();
				fieldKey = mlc.getDataColumnKey();
				tbKey = mlc.getDataTableKey();
			}
			
			getDictData(doc, resultNum, ct, mdp, tbKey, fieldKey);
		}
		
		List<Item> result = new ArrayList<Item>();
		for(String items : resultNum.keySet()){
			List<Long> oids = new ArrayList<Long>();
			List<Long> oidValue = resultNum.get(items);
			ICache cache = itemCaches.getItemCache(items);
			
			for(Long oid : oidValue){
				Item item = cache.getItemByID(oid);
				if(item == null){
					oids.add(oid);
					continue;
				}
				result.add(DictTools.toI18nData(context.getVE(), item));
			}
			
			if(oids.size() > 0){
				List<Item> redult2= loadItems(cache,items,oids);
				result.addAll(DictTools.toI18nDatas(context.getVE(), redult2));
			}
		}
		return result;
		
	}
	

	/**
	 * Lists components and grid cells of the dictionary control types that bind a non-empty column
	 * key. It also lists dictionary-type columns with a non-empty data column key inside list
	 * views.
	 */
	private List<AbstractMetaObject> getDictFields(MetaForm source) {
		List<AbstractMetaObject> result = new ArrayList<AbstractMetaObject>();
		for(MetaComponent component : source.getAllComponents()) {
			int ct = component.getControlType();
			// 206, 242 and 241 are the dictionary control types, 216 is the list view
			if (ct != 206 && ct != 242 && ct != 241) {
				if(ct==216){
					MetaListView metaListView = (MetaListView)component;
					for(MetaListViewColumn listViewColumn : metaListView.getColumnCollection()){
						int elementType = listViewColumn.getColumnType();
						if (elementType==206 && listViewColumn.getDataColumnKey()!=null && !listViewColumn.getDataColumnKey().isEmpty()) {
							result.add(listViewColumn);
						}
					}
				}
				continue;
			}
			MetaDataBinding db = component.getDataBinding();
			if (db != null) {
				String columnKey = db.getColumnKey();
				if (columnKey != null && !columnKey.isEmpty()) {
					result.add(component);
				}
			}
		}
		
		// Grid cells are checked on their own; unlike components they have no list-view case.
		for(MetaGridCell metaGridCell : source.getAllGridCells()){
			int controlType = metaGridCell.getCellType();
			if (controlType != 206 && controlType != 242 && controlType != 241) {
				continue;
			}
			MetaDataBinding db = metaGridCell.getDataBinding();
			if (db != null) {
				String columnKey = db.getColumnKey();
				if (columnKey != null && !columnKey.isEmpty()) {
					result.add(metaGridCell);
				}
			}
		}
		return result;
	}

	/**
	 * Walks every row of the bound table and adds each non-null field value to resultNum under its
	 * item key; a missing table or column adds nothing.
	 */
	private void getDictData(Document doc, Map<String, List<Long>> resultNum,
			int ct, MetaDictProperties mdp, String tbKey, String fieldKey) {
		DataTable dt = doc.get(tbKey);
		if(dt == null){
			return;
		}
		int index = dt.getMetaData().findColumnIndexByKey(fieldKey);
		if(index == -1){
			return;
		}
		String iKey = null;
		// The cursor is advanced on every path, including the null-value skip, so the loop reaches
		// the end of the table.
		if(dt.first()){
			while (!dt.isAfterLast()) {
				Object tempOID = dt.getObject(index);
				if (tempOID == null) {
					dt.next();
					continue;
				}
				switch (ct) {
					case 206:
						// fixed item key from the control's properties
						iKey = mdp.getItemKey();
						break;
					case 241:
					case 242:
						// item key is stored per row in the "<field>ItemKey" column
						int itemKeyIndex = dt.getMetaData().findColumnIndexByKey(fieldKey + "ItemKey");
						if(itemKeyIndex != -1){
							iKey =  dt.getString(itemKeyIndex);
						}else{
							iKey = "";
						}
						break;
				}
				if (iKey != null && !iKey.isEmpty()) {
					// Multi-selection values are comma-separated OID strings, so "12,15" adds OIDs
					// 12 and 15 under the same key.
					if (mdp.isAllowMultiSelection()) {
						String oidStrs = TypeConvertor.toString(tempOID);
						if (oidStrs.length() > 0) {
							Long[] oids = TypeConvertor.toLongArray(oidStrs.split(","));
							if (oids.length > 0) {
								for(Long npOID : oids){
									addDictItems(resultNum, iKey, npOID);
								}
							}
						}
					} else {
						addDictItems(resultNum, iKey, TypeConvertor.toLong(tempOID));
					}
				}
				dt.next();
			}
		}
	}

	/**
	 * Ignores empty keys and OIDs of 0 or less, and keeps each key's list free of duplicates, so
	 * values 12, 12, 15 give [12, 15].
	 */
	private void addDictItems(Map<String, List<Long>> resultNum,
			String consiteKey, Long npOID) {
		if (consiteKey == null || consiteKey.isEmpty() || npOID <= 0) {
			return;
		}
		List<Long> oids = null;
		if (!resultNum.containsKey(consiteKey)) {
			oids = new ArrayList<Long>();
			resultNum.put(consiteKey, oids);
		}
		oids = resultNum.get(consiteKey);
		if (!oids.contains(npOID)) {
			oids.add(npOID);
		}
	}

	
	
	/**
	 * Prints instead of throwing because it is called from the adapter catch blocks, where a
	 * second exception would replace the one being rethrown.
	 */
	@Override
	public void removeDictCache(String key){
		try {
			ICache cache = itemCaches.getItemCache(key);
			cache.clear();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	@Override
	public List<Item> getAllItems(String key, IItemFilter filter, int com) throws Throwable {
		try {
			DictGetAllItemsAdapter adapter = new DictGetAllItemsAdapter(this, key, filter, com);
			@SuppressWarnings("unchecked")
			List<Item> items = (List<Item>) ((ServiceAdapter) adapter).call(context);
			return items;
		} catch (Throwable e) {
			removeDictCache(key);
			throw e;
		}
	}
	
	/**
	 * Wraps one OID in a list for the batch loader and returns its first item, or null when
	 * nothing came back.
	 */
	private Item loadItems(ICache cache, String key, long oid) throws Throwable{
		ArrayList<Long> oids = new ArrayList<Long>();
		oids.add(oid);
		List<Item> items = loadItems(cache,key,oids);
		if(items != null && items.size() > 0){
			return items.get(0);
		}
		return null;
	}
	
	/**
	 * Non-empty results are added to the cache before returning, so later reads of these OIDs find
	 * them there.
	 */
	private List<Item> loadItems(ICache cache, String key, List<Long> oids) throws Throwable{
		try {
			DictGetItemsAdapter adapter = new DictGetItemsAdapter(this, key, oids);
			@SuppressWarnings("unchecked")
			List<Item> items = (List<Item>) ((ServiceAdapter) adapter).call(context);
			if(items != null && !items.isEmpty()){
				cache.addItems(items);
			}
			return items;
		} catch (Throwable e) {
			removeDictCache(key);
			throw e;
		}
	}


	/**
	 * Sorts the given list in place with a comparator built on the key's cache; errors are
	 * printed, not thrown.
	 */
	@Override
	public void sortDictItem(String key, List<Item> items) {
		try {
			if(items != null && items.size() > 0){
				ICache cache = itemCaches.getItemCache(key);
				Collections.sort(items, new ItemSortComparator(cache));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the value the key's cache reports from updating that OID.
	 */
	public long updateCache(String itemKey, long oid) throws Throwable {
		ICache cache = itemCaches.getItemCache(itemKey);
		return cache.update(oid);
	}


	/**
	 * Drops the caches of every item key.
	 */
	public void clear() {
		itemCaches.clear();
	}
}
