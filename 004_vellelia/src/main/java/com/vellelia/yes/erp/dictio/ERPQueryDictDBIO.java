/*
 * Serves a query-based dictionary: it loads full items by OID, lists matching item OIDs, finds one
 * item by a field value and lists child items. Each query method builds its SQL through
 * ERPQueryDictPolicy, appends a cluster condition through ClusterUtil and DBUtil.appendSQLFilter,
 * and in some paths adds rights filters before running the prepared query on the context's
 * IDBManager. loadItems passes its per-table results to buildItems, which puts together Item
 * objects from the main table, the "_T" translation tables and the sub tables linked by SOID.
 * Enabling and full listing throw, while locate2 and getParentID return empty results. The class
 * keeps no state between calls.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.dict.DictItemGlobalRightFilterUtil;
import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; each method reads its metadata and connection from the passed context and builds
 * its own policy.
 */
public class ERPQueryDictDBIO implements IDictIO {

	public void enabledDict(DefaultContext ctx, String key, List<Long> oids,
			int enabled) throws Throwable {
		// Enabling is not supported for this dictionary kind, so every call fails with an
		// exception.
		throw new Exception("单据字典不会有启用功能，不实现");
	}

	public List<Item> loadItems(DefaultContext ctx, String key, List<Long> oids)
			throws Throwable {
		
		// Null or empty input returns null, not an empty list, so callers must handle null.
		if(oids == null || oids.size() == 0)
		{
			return null; 
		}
		
		// Negative OIDs are removed from the caller's list in place, so the list must be mutable
		// and the caller sees it shrink; for example, [5, -1, 7] becomes [5, 7].
		Iterator it = oids.iterator();
		while(it.hasNext()){
			Long v = (Long)it.next();
			if(v < 0)
			{
				it.remove();
			}
		}
		// If every passed OID was negative, the list is now empty and null is returned.
		if(oids.size() == 0)
		{
			return null; 
		}
		
		VE ve = ctx.getVE();
		IDBManager dbManager = ctx.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(ctx, key);
		// Lets the policy escape names that clash with database keywords; if escaping throws, the
		// error is logged and the word is used unescaped.
		policy.setEscapeCallback(new IEscapeCallback() {
			
			@Override
			public String call(String keyWord) {
				try{
					return dbManager.keyWordEscape(keyWord);
				}catch(Throwable e){
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return keyWord;
			}
		
		});
		// The policy gives one prepared SQL per table key; a key ending in "_T" is the translation
		// table of the table named by the rest of the key.
		Map<String, PrepareSQL> unionSQLMap = policy.getItemSQL(oids);

		HashMap<String, DataTable> resultMap = new HashMap<String, DataTable>();
		DataTable table = null; 
		MetaTableColumnMetaData metaTable = null;
		String sql = null;
		String clusterCondition = null;
		MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(key);
		for (String tableKey : unionSQLMap.keySet()) {
			PrepareSQL builder = unionSQLMap.get(tableKey);
			// Translation-table SQL runs without a cluster condition, and its column metadata
			// comes from the base table found by dropping the two-character suffix, so "Foo_T"
			// uses the metadata of "Foo".
			if(tableKey.endsWith("_T")){
				sql = builder.getSQL();
				metaTable = new MetaTableColumnMetaData(metaDataObject.getTable(tableKey.substring(0,tableKey.length()-2)));
			}else{
				clusterCondition = ClusterUtil.createClusterCondition(ctx, key, builder);
				sql = DBUtil.appendSQLFilter(builder.getSQL(), clusterCondition);
				metaTable = new MetaTableColumnMetaData(metaDataObject.getTable(tableKey));
				
			}
			table = dbManager.execPrepareQuery(sql, metaTable, builder.getPrepareValues());
			
			resultMap.put(tableKey, table);
		}
		// The results are keyed by the same table keys, which buildItems uses to find the main,
		// sub and translation tables.
		return buildItems(ve, key, resultMap);
	}

	public List<Item> getAllItems(DefaultContext ctx, String key,
			IItemFilter itemFilter, int start, int last) throws Throwable {
		// Not supported here; every call throws.
		throw new Exception("单据字典不会用到行列扩展中，不实现");
	}

	public List<Item> getAllItems(DefaultContext ctx, String itemKey, IItemFilter itemFilter, int useCache, int fetchCount, boolean rightsCheckOnly)
			throws Throwable {
		throw new Exception("单据字典不会用到行列扩展中，不实现");
	}

	/**
	 * Returns an (item key, OID) pair for each row that matches, with optional paging.
	 */
	public List<ItemData> lookup(DefaultContext ctx, String key, String fields,
			String value, IItemFilter itemFilter, ItemData rfItem,
			int bindingKind, int searchMode, int page, int pageSize,
			boolean rightsCheckOnly, int status, String code, String menuKey)
			throws Throwable {
		VE ve = ctx.getVE();
		IDBManager dbManager = ctx.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(ctx, key);
		
		MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(key);
		PrepareSQL sql = new PrepareSQL();
		// Without fields, the query columns are used; for secondary type 4 the last relation is
		// read as a layer, and the columns come from the item data object it names.
		if (fields == null || fields.isEmpty()) {
			if(metaDataObject.getSecondaryType() == 4){
				MetaLayer metaLayer = (MetaLayer) (Object) metaDataObject.getRelation().get(metaDataObject.getRelation().size() - 1);
				String itemkey = metaLayer.getItemKey();
				MetaDataObject metaDataObjectItem = ve.getMetaFactory().getDataObject(itemkey);
				fields = metaDataObjectItem.getQueryColumnsStr();
			} else {
				fields = metaDataObject.getQueryColumnsStr();				
			}
		}
		String searchFields = "";
		
		// The sort columns give the ordering that the paged limit query below needs.
		searchFields = policy.getSortColumnNames();
		// The main table's OID column name is used both in the authority SQL and to read each
		// result row.
		String oidColName = metaDataObject.getMainTable().getOIDColumn().getBindingDBColumnName();
		// With a search value, the longer getQuerySQL overload also gets rightsCheckOnly and
		// status; without one, the shorter overload gets empty fields and value. Both branches
		// then append the cluster condition and, unless rightsCheckOnly is set, the authority SQL.
		if (value != null && value.length() > 0) {
			List<Object> prepareValues = new ArrayList<Object>();
			PrepareSQL testSQL = policy.getQuerySQL(fields, value, itemFilter==null ?null : ItemFilterUtil.getFilterSQL(ctx, itemFilter), rfItem, searchMode, true, rightsCheckOnly,
					status, bindingKind, itemFilter, code, menuKey);
			String clusterCondition = ClusterUtil.createClusterCondition(ctx, key, testSQL);
			String tableSQL = DBUtil.appendSQLFilter(testSQL.getSQL(), clusterCondition);
			
			prepareValues.addAll(testSQL.getPrepareValues());
			//如果是绝对不带权限控制的，则不掺入权限条件
			RightsProviderFactory.getInstance().newRightsProvider(ctx);
			if (!rightsCheckOnly) {
				PrepareSQL authSQL = AuthorityCheckUtil.dictAuthoritySql(ctx, key, oidColName, bindingKind, code, menuKey);			
				if(authSQL != null && !StringUtil.isBlankOrNull(authSQL.getSQL())){
					// The authority values are added after the query's own values, so the
					// parameter order matches the order of the placeholders in the SQL text.
					tableSQL += " AND (" + authSQL.getSQL() + ") ";
					prepareValues.addAll(authSQL.getPrepareValues());
				}
			}
			sql.setSQL(tableSQL);
			sql.addAllValue(prepareValues);
		} else {
			sql = policy.getQuerySQL("", "", itemFilter==null ?null :ItemFilterUtil.getFilterSQL(ctx, itemFilter), rfItem, searchMode, true, bindingKind, itemFilter,
					code, menuKey);
			List<Object> prepareValues = new ArrayList<Object>();
			String clusterCondition = ClusterUtil.createClusterCondition(ctx, key, sql);
			String tableSQL = DBUtil.appendSQLFilter(sql.getSQL(), clusterCondition);
				
			//如果是绝对不带权限控制的，则不掺入权限条件
			RightsProviderFactory.getInstance().newRightsProvider(ctx);
			if (!rightsCheckOnly) {
				PrepareSQL authSQL = AuthorityCheckUtil.dictAuthoritySql(ctx, key, oidColName, bindingKind, code, menuKey);
				if(authSQL != null && !StringUtil.isBlankOrNull(authSQL.getSQL())){
					tableSQL += " AND (" + authSQL.getSQL() + ")";
					prepareValues.addAll(authSQL.getPrepareValues());
				}
			}
			sql.setSQL(tableSQL);
			sql.addAllValue(prepareValues);
		}
		
		// The values are taken before sql is replaced by the limit query, and that query's own
		// values are then appended after them.
		List<Object> prepareValues = sql.getPrepareValues();
		// Paging applies only when neither argument is -1; page is passed straight through as the
		// start row, so page 20 with pageSize 10 gives start 20 and last 30.
		if (page != -1 && pageSize != -1) {
			int start = page;
			int last = start + pageSize;
			sql = dbManager.getLimitString(sql.getSQL(), searchFields, true,
					start, last);
			prepareValues.addAll(sql.getPrepareValues());
		}

		DataTable table = dbManager.execPrepareQuery(sql.getSQL(),
				prepareValues);
		   
		table.beforeFirst();
		
		List<ItemData> list = new ArrayList<ItemData>();
		String itemkey = key;
		Long oidValue = 0L;
		int hasItemKey = 0;

		// When the result has an ITEMKEY column, each row's item key comes from it; otherwise
		// every row uses the dictionary key.
		if (table.getMetaData().findColumnIndexByKey("ITEMKEY") > 0) {
			hasItemKey = 1;
		}
		
		while(table.next()){
			if(hasItemKey != 0){
				itemkey = table.getString("ITEMKEY");
			}
			oidValue = TypeConvertor.toLong(table.getObject(oidColName));
			ItemData itemData = new ItemData(itemkey, oidValue);
			list.add(itemData);
		}
		
		return list;
	}

	public long getLookupCount(DefaultContext ctx, String key, String fields,
			String value, IItemFilter itemFilter, ItemData rfItem,
			int searchMode, boolean rightsCheckOnly, int status, int bindingKind, String code, String menuKey)
			throws Throwable {
		
		// Runs the full lookup with paging off (-1, -1) and counts the list, so every matching row
		// is fetched just to count it.
		List<ItemData> itemDatas = lookup(ctx, key, fields, value, itemFilter, rfItem, bindingKind, searchMode, -1, -1, rightsCheckOnly, status, code, menuKey);

		return itemDatas.size();
	}

	@Override
	public ItemData locate(DefaultContext ctx, String key, String field,
			Object value, IItemFilter itemFilter, ItemData rfItem,
			int searchMode, boolean rightsCheckOnly, int checkMode,
			String code, String menuKey) throws Throwable {

		ItemData itemData = null;
		
		
		VE ve = ctx.getVE();
		IDBManager dbManager = ctx.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(ctx, key);
		
		MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(key);
		// With no field given, keys ending in "__Dic" search Code, and other dictionaries search
		// the database column of their first query column.
		if (field == null || field.isEmpty()) {
			if(key.endsWith("__Dic")){
				// 文档字典中默认查询Code列
				field = "Code";
			}else{
				field = ((MetaColumn) metaDataObject.getQueryColumns().get(0)).getBindingDBColumnName();				
			}
		}
		// checkMode goes in the status position and 0 in the bindingKind position of the longer
		// getQuerySQL overload.
		PrepareSQL sql = policy.getQuerySQL(field, value, itemFilter==null ?null :ItemFilterUtil.getFilterSQL(ctx, itemFilter), rfItem, searchMode,
				false, rightsCheckOnly, checkMode, 0, itemFilter, code, menuKey);
		
		String clusterCondition = ClusterUtil.createClusterCondition(ctx, key, sql);
		String tableSQL = DBUtil.appendSQLFilter(sql.getSQL(), clusterCondition);
		
		// Unless rightsCheckOnly is set, the global rights filter on OID is joined with " and "
		// when the SQL already has a WHERE clause and with " where " otherwise.
		if (!rightsCheckOnly) {
			StringBuilder sqlFilter = new StringBuilder(1024);
			DictItemGlobalRightFilterUtil.createGlobalRightFilter(ctx, key, sqlFilter, "", "OID");
			if(sqlFilter.length() != 0){
				String contact = DBUtil.containWhere(tableSQL.toString()) ? " and " : " where ";
				tableSQL += contact;
				tableSQL += sqlFilter.toString();
			}
		}

		DataTable table = dbManager.execPrepareQuery(tableSQL,
				sql.getPrepareValues());
		// No row means not found; more than one row throws, naming the dictionary, field and
		// value, so the field must match at most one item.
		if (table.size() == 0) {
			return null;
		} else if (table.size() > 1) {
			throw new RuntimeException("字典" + key + "查找字段[" + field + "=" + value
					+ "]时发现多个值.");
		}

		String itemkey = key;
		// For secondary type 4, both the returned item key and the OID column come from the item
		// data object named by the last layer.
		if(metaDataObject.getSecondaryType() == 4){
			MetaLayer metaLayer = (MetaLayer) (Object) metaDataObject.getRelation().get(metaDataObject.getRelation().size() - 1);
			itemkey = metaLayer.getItemKey();
			MetaDataObject metaDataObjectItem = ve.getMetaFactory().getDataObject(itemkey);
			metaDataObject = metaDataObjectItem;
		}
		if (table.first()){
			Long oidv = TypeConvertor.toLong(table.getObject(metaDataObject.getMainTable().getOIDColumn().getBindingDBColumnName()));
			itemData = new ItemData(itemkey, oidv);
		}
		// Even after the SQL filter, each found item is checked for rights on its own; if the
		// check fails, null is returned as though nothing was found.
		if(!rightsCheckOnly && itemData != null) {
			Long oid = itemData.getOID();
			boolean authRst = AuthorityCheckUtil.hasDictRights(ctx, key, oid, code, menuKey);
			if(!authRst) {
				itemData = null;
			}
		}
		return itemData;
	}

	public ItemData locate2(DefaultContext ctx, String key, String field,
			String value, IItemFilter itemFilter, ItemData rfItem,
			int searchMode, boolean rightsCheckOnly, int checkMode,
			String code, String menuKey) throws Throwable {
		ItemData itemData = null;
		
		// Always returns null.
		return itemData;
	}

	public List<ItemData> getChildren(DefaultContext ctx, String key,
			int searchMode, ItemData rfItem, int bindingKind,
			IItemFilter itemFilter, String code, String menuKey) throws Throwable {
		// Uses rightsCheckOnly false, so rights filtering is left on.
		return this.getChildren(ctx, key, searchMode, rfItem, bindingKind, itemFilter,
				false, code, menuKey);
	}

	public List<ItemData> getChildren(DefaultContext ctx, String key,
			int searchMode, ItemData rfItem, int bindingKind,
			IItemFilter itemFilter, boolean rightsCheckOnly, String code, String menuKey) throws Throwable {
		IDBManager dbManager = ctx.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(ctx, key);
		String searchFilter = itemFilter == null ? null : ItemFilterUtil.getFilterSQL(ctx, itemFilter);
		PrepareSQL sql = policy.getChildrenSQL(rfItem,searchFilter, searchMode,
				bindingKind, rightsCheckOnly, itemFilter, code, menuKey);
		// The cluster condition is built from the reference item's key, not from key, so rfItem
		// must not be null.
		String clusterCondition = ClusterUtil.createClusterCondition(ctx, rfItem.getItemKey(), sql);
		String tableSQL = DBUtil.appendSQLFilter(sql.getSQL(), clusterCondition);
		DataTable table = dbManager.execPrepareQuery(tableSQL,
				sql.getPrepareValues());

		table.beforeFirst();

		List<ItemData> list = new ArrayList<ItemData>(table.size());
		Long oidv;
		while (table.next()) {
			// The OID is read from the first result column, and each child is tagged with the
			// dictionary key.
			oidv = TypeConvertor.toLong(table.getObject(0));
			ItemData itemData = new ItemData(key, oidv);
			list.add(itemData);
		}

		return list;
	}

	public List<ItemData> getParentID(DefaultContext ctx, String key,
			ItemData rfItem) throws Throwable {
		List<ItemData> itemDatas = new ArrayList<ItemData>();
	
		// Always returns an empty list.
		return itemDatas;
	}

	/**
	 * Builds one Item per main-table row with a positive OID, fills it from the main table and the
	 * translation tables, then attaches sub-table rows by their SOID.
	 */
	private List<Item> buildItems(VE ve, String key,
			HashMap<String, DataTable> resultMap) throws Throwable {
		DataTable itemTable;
		List<Item> items = null;
		// Maps each OID to its item so that sub-table rows can find their parent item.
		HashMap<Long, Item> cache = new HashMap<Long, Item>();
		MetaDataObject metaDataObject = ve.getMetaFactory()
				.getDataObject(key);
		String mainTable = metaDataObject.getMainTableKey();
		itemTable = resultMap.get(mainTable);
		MetaTable meta = metaDataObject.getTable(mainTable);
		int logicTableType = meta.getTableMode();
		String oidColName = meta.getOIDColumn().getBindingDBColumnName();

		itemTable.beforeFirst();
		while (itemTable.next()) {
			Long oid = TypeConvertor.toLong(itemTable.getObject(oidColName));
			// Rows with an OID of zero or less make no item.
			if (oid <= 0) {
				continue;
			}
			ItemRow row = new ItemRow();
			Iterator<MetaColumn> itor = meta.iterator();
			while (itor.hasNext()) {
				MetaColumn col = itor.next();
				// Columns that are ignored in queries or not cached are never copied into the row.
				if (col.isIgnoreQuery() || col.getCache() == false) {
					continue;
				}
				// 多语言列从 _T 表中按源OID和当前语言取值
				if(col.isSupportI18n()){
					String i18nTableKey = meta.getKey() + "_T";				
					DataTable i18nTable = resultMap.get(i18nTableKey);
					// The filter keeps the rows whose source OID is this item and whose language
					// is the current locale. If not exactly one row matches, the table is sorted
					// by OID and filtered by source OID alone, so first() falls back to this
					// item's lowest-OID row in any language.
					i18nTable.setFilter("SrcLangOID==" + oid + " && Lang=='" + ve.getEnv().getLocale() + "'");
					i18nTable.filter();			
					if(i18nTable.size() != 1){
						i18nTable.setSort("OID", true);						
						i18nTable.sort();
						i18nTable.setFilter("SrcLangOID==" + oid);
						i18nTable.filter();
					}
					// When the item has no translation row in any language, this column is left
					// unset in the row.
					if(i18nTable.size()==0){
						continue;
					}
					i18nTable.first();
					row.setValue(col.getKey(), i18nTable.getObject(col.getBindingDBColumnName()));
					// Clearing the filter gives the next column or item the full table again; the
					// OID sort, once set, stays in place.
					i18nTable.setFilter("");
					i18nTable.filter();					
				}else{
					row.setValue(col.getKey(), itemTable
								.getObject(col.getBindingDBColumnName()));
				}
			}

			// Tables without an Enable column get Enable set to 1, so their items count as
			// enabled.
			if (!meta.containsKey("Enable")) {
				row.setValue("Enable", 1);
			}
			ItemTableBase itemTableBase = new ItemTableBase(key);
			itemTableBase.setKey(mainTable);
			itemTableBase.setTableMode(logicTableType);
			itemTableBase.addItemRow(row);

			Item item = new Item();
			// The true flag marks this table as the item's main table.
			item.addItemTableBase(itemTableBase, true);
			cache.put(oid, item);
		}

		for (String subTableKey : resultMap.keySet()) {
			// Main and translation tables were already handled above; only sub tables go on.
			boolean mainTab = mainTable.equalsIgnoreCase(subTableKey);
			if (mainTab || subTableKey.endsWith("_T"))
				continue;

			MetaTable tab = metaDataObject.getTable(subTableKey);
			int subTableType = tab.getTableMode();
			String soidPorp = tab.getSOIDColumn().getBindingDBColumnName();

			DataTable subTable = resultMap.get(subTableKey);

			subTable.beforeFirst();
			while (subTable.next()) {
				ItemRow subItemRow = new ItemRow();
				Iterator<MetaColumn> ir = tab.iterator();
				while (ir.hasNext()) {
					MetaColumn subCol = ir.next();
					if (subCol.getCache() == true) {
						Object v = subTable.getObject(subCol
								.getBindingDBColumnName());
						subItemRow.setValue(subCol.getKey(), v);
					}
				}

				// Sub rows are linked to their parent by SOID, and rows with an SOID of zero or
				// less are dropped.
				Long oid = TypeConvertor.toLong(subTable.getObject(soidPorp));
				if(oid <= 0){
					continue;
				}
				Item item = cache.get(oid);
				ItemTableBase subItemTable = item.getItemTable(subTableKey);
				if (subItemTable == null) {
					subItemTable = new ItemTableBase(key);
					subItemTable.setKey(subTableKey);
					subItemTable.setTableMode(subTableType);
					// mainTab is always false here, because main-table keys were skipped above, so
					// sub tables are added as non-main.
					item.addItemTableBase(subItemTable, mainTab);
				}
				subItemTable.addItemRow(subItemRow);
			}
		}
		
		items = new ArrayList<Item>();
		// Items come out in HashMap order, not in the order of the requested OIDs.
		for (Item item : cache.values()) {
			item.setCaption(buildCaption(item, metaDataObject.getDisplayColumns()));
			items.add(item);
		}
		return items;
	}
	
	/**
	 * Without display columns the caption is Code, a space, then Name; otherwise the display
	 * columns' values are joined by single spaces, so Code "A01" and Name "Steel" give "A01
	 * Steel".
	 */
	private String buildCaption(Item item, List<MetaColumn> metaColumns){
		StringBuffer sb = new StringBuffer();
		if(metaColumns == null || metaColumns.size() <= 0){
			sb.append(TypeConvertor.toString(item.getValue("Code")));
			sb.append(" ");
			sb.append(TypeConvertor.toString(item.getValue("Name")));
		}else{
			for(int i=0;i<metaColumns.size();i++){
				String key = metaColumns.get(i).getKey();
				if(i>0){
					sb.append(" ");
				}
				sb.append(TypeConvertor.toString(item.getValue(key)));
			}
		}
		
		return sb.toString();
	}
}
