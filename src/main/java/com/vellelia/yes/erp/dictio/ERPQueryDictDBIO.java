/*
 * Reads dictionary items of a data object from the database by building a policy for the item key,
 * taking SQL from it, adding a cluster condition through ClusterUtil and then running the query on
 * the context's DB manager. loadItems queries every table the policy names and assembles full Item
 * objects, joining sub-table rows to main-table rows through their SOID. lookup and locate return
 * only item key and OID pairs, and unless acrossSystem is set they narrow results by dictionary
 * rights and global right filters. Several entry points delegate or are not supported:
 * getLookupCount, locate2 and the match-type lookup reuse lookup or locate, the enable and
 * getAllItems calls throw, and getParentID returns an empty list.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.dict.DictItemGlobalRightFilterUtil;
import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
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

public class ERPQueryDictDBIO implements IDictIO {
	
	/**
	 * Always throws, because enabling is not supported for this kind of dictionary.
	 */
	public void enabledDict(DefaultContext context, String itemKey, List<Long> oids, int status)
			throws Throwable {
		throw new Exception("单据字典不会有启用功能，不实现");
	}

	/**
	 * Null, empty or all-negative input yields null rather than an empty list. Negative OIDs are
	 * removed in place, so the caller's list is changed and must support removal.
	 */
	public List<Item> loadItems(DefaultContext context, String itemKey, List<Long> oids)
			throws Throwable {
		if (oids == null || oids.size() == 0) {
			return null;
		}
		for (Iterator<Long> it = oids.iterator(); it.hasNext();) {
			long oid = it.next();
			if (oid < 0)
				it.remove();
		}
		if (oids.size() == 0)
			return null;
		
		final VE ve = context.getVE();
		final IDBManager dbManager = context.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(context, itemKey);

		// Keywords are escaped by the DB manager; if escaping throws, the keywords are returned
		// unchanged after the stack trace is printed.
		policy.setEscapeCallback(new IEscapeCallback() {

			@Override
			public String call(String keywords) {
				try {
					return dbManager.keyWordEscape(keywords);
				} catch (Throwable e) {
					e.printStackTrace();
					return keywords;
				}
			}
		});
		
		Map<String, PrepareSQL> temp = null;

		// The policy maps each table key to its query; each key must name a table of the data
		// object, because that table's metadata shapes the result columns.
		temp = policy.getItemSQL(oids);

		HashMap<String, DataTable> buffer = new HashMap<String, DataTable>();
		DataTable tmp = null;
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		for (String tableKey : temp.keySet()) {
			PrepareSQL sql = temp.get(tableKey);
			// The cluster condition is derived per table query and appended as an extra filter
			// before execution.
			String clusterWhere = ClusterUtil.createClusterCondition(context,
					itemKey, sql);
			tmp = dbManager.execPrepareQuery(DBUtil.appendSQLFilter(sql.getSQL(), clusterWhere), 
					new MetaTableColumnMetaData(dataObject.getTable(tableKey)), sql.getPrepareValues());
			buffer.put(tableKey, tmp);
		}

		// 根据查询结果构建字典项
		return buildItems(ve, itemKey, buffer);
	}
	
	/**
	 * Always throws; this dictionary does not support reading all items.
	 */
	public List<Item> getAllItems(DefaultContext context, String itemKey,
			IItemFilter filter, int topN) throws Throwable {
		//不会用到
		throw new Exception("单据字典不会用到行列扩展中，不实现");
	}

	/**
	 * Pages through matching items and returns item key and OID pairs, ordered by the policy's
	 * sort columns. The key branch matches the key with like against the chosen columns, while an
	 * empty key asks the policy for its query with an empty key.
	 */
	public List<ItemData> lookup(DefaultContext context, String itemKey, String columns, String key, IItemFilter filter, ItemData parentItem,
			int bgNodeType, int offset, int len, boolean acrossSystem) throws Throwable {
		VE ve = context.getVE();
		IDBManager dbManager = context.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(context, itemKey);
		PrepareSQL sql;
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		sql = new PrepareSQL();
		// With no columns given, the data object's query columns are used, except for secondary
		// type 4, which takes them from the data object of the last relation layer.
		if(columns == null || columns.isEmpty()){
			if(dataObject.getSecondaryType() == 4){
				MetaLayer metaLayer = dataObject.getRelation().get(dataObject.getRelation().size() - 1);
				columns = ve.getMetaFactory().getDataObject(metaLayer.getItemKey()).getQueryColumnsStr();
			}else{
				columns = dataObject.getQueryColumnsStr();
			}
		}
		
		String querySQL = "";
		String orderByStr = policy.getSortColumnNames();
		String oidColumnName = dataObject.getMainTable().getOIDColumn().getBindingDBColumnName();

		if(key != null && key.length() > 0) {
			List<Object> itemValues = new ArrayList<Object>();

			PrepareSQL newSql = null;
			PrepareSQL filterSql = filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter);
			newSql = policy.getQuerySQL(columns, key, filterSql, parentItem, bgNodeType, true);
			querySQL = newSql.getSQL();
			String clusterWhere = ClusterUtil.createClusterCondition(context, itemKey, newSql);
			querySQL = DBUtil.appendSQLFilter(querySQL, clusterWhere);
			itemValues.addAll(newSql.getPrepareValues());

			IRightsProvider provider = RightsProviderFactory.getInstance().newRightsProvider(context);
			// Unless acrossSystem is set, an operator without full rights on this dictionary gets
			// an "OID IN (subquery)" condition plus that subquery's parameters. Any global right
			// filter is then joined with "and" or "where", depending on whether the SQL already
			// has a WHERE.
			if(!acrossSystem){
				if (!provider.getDictRights(itemKey).hasAllRights()) {
					PrepareSQL tsql = OperatorRightsUtil.getDictRightSQL(context.getVE(), itemKey);
					if (tsql != null) {
						querySQL = querySQL + " AND " + oidColumnName + " IN (" + tsql.getSQL()
						+ ")";
						itemValues.addAll(tsql.getPrepareValues());
					}
				}
				
				StringBuilder buffer = new StringBuilder(1024);
				DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, itemKey, buffer, "", oidColumnName);
				if (0 != buffer.length()) {
					querySQL = querySQL + (DBUtil.containWhere(querySQL) ? " and " : " where ");
					querySQL += buffer.toString();
				}
			}

			sql.setSQL(querySQL);
			sql.addAllValue(itemValues);
		}else {
			// This branch uses the policy's own SQL object, so its values are already present and
			// only the rights parameters are added to it.
			PrepareSQL filterSql = filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter);
			sql = policy.getQuerySQL("", (Object) "", filterSql, parentItem, bgNodeType, true);
			querySQL = sql.getSQL();
			List<Object> itemValues = new ArrayList<Object>();
			String clusterWhere = ClusterUtil.createClusterCondition(context, itemKey, sql);
			querySQL = DBUtil.appendSQLFilter(querySQL, clusterWhere);

			IRightsProvider provider = RightsProviderFactory.getInstance().newRightsProvider(context);
			if(!acrossSystem){
				if (!provider.getDictRights(itemKey).hasAllRights()) {
					PrepareSQL tsql = OperatorRightsUtil.getDictRightSQL(ve, itemKey);
					if (tsql != null) {
						querySQL = querySQL + " AND " + oidColumnName + " IN (" + tsql.getSQL()
						+ ")";
						itemValues.addAll(tsql.getPrepareValues());
					}
				}

				StringBuilder buffer = new StringBuilder(1024);
				DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, itemKey, buffer, "", oidColumnName);
				if (0 != buffer.length()) {
					querySQL = querySQL + (DBUtil.containWhere(querySQL) ? " and " : " where ");
					querySQL += buffer.toString();
				}
			}

			sql.setSQL(querySQL);
			sql.addAllValue(itemValues);
		}

		// The paging SQL receives offset and offset+len as bounds, e.g. 20 and 30 for offset 20
		// and len 10, and its own parameters are appended after the query's.
		List<Object> values = sql.getPrepareValues();
		PrepareSQL prepareSQL = dbManager.getLimitString(sql.getSQL(), orderByStr, true,
				offset, offset+len);
		
		values.addAll(prepareSQL.getPrepareValues());
		DataTable dt = dbManager.execPrepareQuery(prepareSQL.getSQL(), values);
		dt.beforeFirst();
		List<ItemData> result = new ArrayList<ItemData>();
		String newItemKey = itemKey;
		Long oid =0L;
		// 结果中含ITEMKEY列时，以该列的值作为字典key
		boolean itemFlag = false;
		// When the result carries an ITEMKEY column, each row's value there becomes that row's
		// item key, so one lookup can return items of different keys.
		if(dt.getMetaData().findColumnIndexByKey("ITEMKEY") >0)
			itemFlag = true;
		
		while(dt.next()) {
			if(itemFlag)
				newItemKey=dt.getString("ITEMKEY");
			// The OID is read by the main table's OID column name, so the query must select that
			// column.
			oid = TypeConvertor.toLong(dt.getObject(oidColumnName));
			result.add(new ItemData(newItemKey, oid));
		}
		return result;
	}
	  
	/**
	 * Finds the one item whose column matches the value, with like matching turned off. No row
	 * gives null, and more than one row throws.
	 */
	@Override
	public ItemData locate(DefaultContext context, String itemKey, String col, Object value, IItemFilter filter, ItemData parentItem,
			int bgNodeType, boolean acrossSystem) throws Throwable {
		VE ve = context.getVE();
		IDBManager dbManager = context.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(context, itemKey);
		String clusterWhere;
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		// Without a column, keys ending in "__Dic" match on Code and all other keys match on the
		// binding column of the first query column.
		if (col == null || col.isEmpty()) {
			if(itemKey.endsWith("__Dic")){
				col = "Code";
			} else { 
				col = dataObject.getQueryColumns().get(0).getBindingDBColumnName();
			}
		}
		PrepareSQL filterSql = filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter);
		PrepareSQL querySQL = policy.getQuerySQL(col, value, filterSql, parentItem, bgNodeType, false);
		clusterWhere = ClusterUtil.createClusterCondition(context, itemKey,querySQL);
		
		String sql = querySQL.getSQL();
		
		sql = DBUtil.appendSQLFilter(sql, clusterWhere);
		
		if(!acrossSystem){
			StringBuilder buffer = new StringBuilder(1024);
			// Unlike lookup, the global right filter here is built against the literal column name
			// "OID".
			DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, itemKey, buffer, "", "OID");
			if (0 != buffer.length()) {
				sql += (DBUtil.containWhere(sql.toString()) ? " and " : " where ");
				sql += buffer.toString();
			}
		}
		
		DataTable dt = dbManager.execPrepareQuery(sql, querySQL.getPrepareValues());
		if(dt.size() == 0){
			return null;
		}
		// A duplicate match is treated as an error rather than resolved to one of the rows.
		if(dt.size() > 1){
			throw new RuntimeException("字典" + itemKey + "查找字段[" +col + "=" + value + "]时发现多个值.");
		}
		
		String newItemKey = itemKey;
		// 二级类型为4时，取关系中最后一层的数据对象
		if(dataObject.getSecondaryType() == 4){
			// The OID column is then read through that layer's main table, and the returned item
			// carries the layer's key.
			MetaLayer metaLayer = dataObject.getRelation().get(dataObject.getRelation().size() - 1);
			dataObject = ve.getMetaFactory().getDataObject(metaLayer.getItemKey());
			newItemKey = metaLayer.getItemKey();
		}
		ItemData itemData = null;
		if(dt.first()){
			Object oidObj = dt.getObject(dataObject.getMainTable().getOIDColumn().getBindingDBColumnName());
			long oid = TypeConvertor.toLong(oidObj);
			itemData = new ItemData(newItemKey, oid);
		}
		// The per-item rights check uses the final item key and OID; an item the operator may not
		// see yields null rather than an exception.
		if(!acrossSystem && itemData != null){
			IRightsProvider provider = RightsProviderFactory.getInstance().newRightsProvider(context);
			if(!provider.getDictRights(itemData.getItemKey()).hasRights(itemData.getOID())){
				itemData = null;
			}
		}
		return itemData;
	}

	/**
	 * The query match type is not used: the columns are matched with like.
	 */
	@Override
	public List<ItemData> lookup(DefaultContext context, String itemKey, String columns, String key, IItemFilter filter, ItemData parentItem,
			int bgNodeType, int offset, int len, boolean acrossSystem, int queryMatchType) throws Throwable {
		return lookup(context, itemKey, columns, key, filter, parentItem, bgNodeType, offset, len, acrossSystem);
	}

	@Override
	public long getLookupCount(DefaultContext context, String itemKey, String columns, String key, IItemFilter filter, ItemData parentItem,
			int bgNodeType, boolean acrossSystem, int queryMatchType) throws Throwable {
		// Counts by running the full lookup from offset 0 with length Integer.MAX_VALUE and taking
		// the list size. With offset 0 the upper bound stays within int range.
		return lookup(context, itemKey, columns, key, filter, parentItem, bgNodeType, 0, Integer.MAX_VALUE, acrossSystem).size();
	}

	@Override
	public ItemData locate2(DefaultContext context, String itemKey, String col, String value, IItemFilter filter, ItemData parentItem,
			int bgNodeType, boolean acrossSystem) throws Throwable {
		// Delegates to locate with the string value.
		return locate(context, itemKey, col, value, filter, parentItem, bgNodeType, acrossSystem);
	}

	public List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent, int bgNodeType, IItemFilter filter) throws Throwable {
		// Defaults acrossSystem to false.
		return getChildren(context, itemKey, parent, bgNodeType, filter, false);
	}
	/**
	 * The OID is read from the first column of the policy's children query. The cluster condition
	 * uses the parent's item key, so parent must not be null.
	 */
	public List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent, int bgNodeType,
			IItemFilter filter, boolean acrossSystem) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		ERPQueryDictPolicy policy = new ERPQueryDictPolicy(context, itemKey);
		PrepareSQL subEntitySQL = filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter);
		PrepareSQL newSQL = policy.getChildrenSQL(parent, subEntitySQL, bgNodeType, acrossSystem);
		String clusterWhere = ClusterUtil.createClusterCondition(context, parent.getItemKey(), newSQL);
		DataTable dt = dbManager.execPrepareQuery(DBUtil.appendSQLFilter(newSQL.getSQL(), clusterWhere), newSQL.getPrepareValues());
		dt.beforeFirst();
		Long oid;
		List<ItemData> result = new ArrayList<ItemData>(dt.size());
		while(dt.next()) {
			oid = TypeConvertor.toLong((dt.getObject(0)));
			result.add(new ItemData(itemKey, oid));
		}
		return result;
	}

	public List<ItemData> getParentID(DefaultContext context, String dictKey, ItemData childItem) throws Throwable {
		// Always returns an empty list.
		return new ArrayList<ItemData>();
	}

	/**
	 * First creates one Item per main-table row with a positive OID, in a map keyed by OID, then
	 * attaches each sub-table row to the Item whose OID equals the row's SOID, creating that
	 * sub-table on first use. Rows with a non-positive OID or SOID, and sub-rows without a main
	 * row, are skipped. Items come back in map iteration order, not query order.
	 */
	private List<Item> buildItems(VE ve, String itemKey, HashMap<String, DataTable> data)
			throws Throwable {
		HashMap<Long, Item> dict = null;
		List<Item> items = null;
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		dict = new HashMap<Long, Item>();
		
		String mainTable = dataObject.getMainTableKey();
		DataTable table = data.get(mainTable);
		MetaTable metaTable = dataObject.getTable(mainTable);
		int tableMode = metaTable.getTableMode();
		String oidColumnName = metaTable.getOIDColumn().getBindingDBColumnName();
		table.beforeFirst();
		while (table.next()) {
			ItemRow row = new ItemRow();
			for (Iterator it = metaTable.iterator(); it.hasNext();) {
				MetaColumn column = (MetaColumn) it.next();
				// Main-table columns flagged ignore-query or not cached are left out of the row.
				if (column.isIgnoreQuery()) continue;
				if(!column.getCache())
					continue;
				row.setValue(column.getKey(), table.getObject(column.getBindingDBColumnName()));
			}
			// A main table without an Enable column has every item marked enabled with value 1.
			if (!metaTable.containsKey("Enable")) {
				row.setValue("Enable",1);
			}
			long oid = TypeConvertor.toLong(table.getObject(oidColumnName));
			if (oid <= 0) {
				continue;
			}
			ItemTableBase itemTable = new ItemTableBase(itemKey);
			itemTable.setKey(mainTable);
			itemTable.setTableMode(tableMode);
			itemTable.addItemRow(row);
			Item item = new Item();
			item.addItemTableBase(itemTable, true);
			// A repeated OID replaces the earlier Item.
			dict.put(oid, item);
		}

		for (String subtable : data.keySet()) {
			// The main table is matched case-insensitively and skipped, since its rows were
			// handled in the first pass.
			boolean isMainTable = mainTable.equalsIgnoreCase(subtable);
			if (isMainTable)
				continue;
			metaTable = dataObject.getTable(subtable);
			tableMode = metaTable.getTableMode();
			String soidColumnName = metaTable.getSOIDColumn().getBindingDBColumnName();
			table = data.get(subtable);
			table.beforeFirst();
			while (table.next()) {
				ItemRow row = new ItemRow();
				// Sub-table columns are filtered only by the cache flag; the ignore-query flag is
				// not checked here.
				for (Iterator it = metaTable.iterator(); it.hasNext();) {
					MetaColumn column = (MetaColumn) it.next();
					if(!column.getCache())
						continue;
					
					row.setValue(column.getKey(), table.getObject(column.getBindingDBColumnName()));
				}
				long soid = TypeConvertor.toLong(table.getObject(soidColumnName));
				if (soid <= 0) {
					continue;
				}
				
				Item item = dict.get(soid);
				/*
				 * 找不到对应的主表数据时跳过该行
				 */
				if (item == null) {
					continue;
				}
				ItemTableBase itemTable = item.getItemTable(subtable);
				if (itemTable == null) {
					itemTable = new ItemTableBase(itemKey);
					itemTable.setKey(subtable);
					itemTable.setTableMode(tableMode);
					item.addItemTableBase(itemTable, isMainTable);
				}
				itemTable.addItemRow(row);
			}

		}
		items = new ArrayList<Item>();
		for (Iterator<Item> it = dict.values().iterator(); it.hasNext();) {
			Item item = it.next();
			// Captions are built after all tables are attached, so display columns from any loaded
			// table can contribute.
			item.setCaption(this.buildCaption(item, dataObject.getDisplayColumns()));
			items.add(item);
		}
		return items;
	}

	/**
	 * Joins the display column values with single spaces, e.g. Code "A01" and Name "Steel" give
	 * "A01 Steel". With no display columns it falls back to Code followed by Name.
	 */
	private String buildCaption(Item item, List<MetaColumn> columns) {
		StringBuffer s = new StringBuffer();
		if (columns != null && columns.size() > 0) {
			for (int i = 0; i < columns.size(); i++) {
				if (i > 0)
					s.append(" ");
				MetaColumn column = columns.get(i);
				s.append(TypeConvertor.toString(item.getValue(column.getKey())));
			}
		} else {
			s.append(TypeConvertor.toString(item.getValue("Code"))).append(" ").append(TypeConvertor.toString(item.getValue("Name")));
		}
		return s.toString();

	}

	/**
	 * Always throws, as the overload without acrossSystem does.
	 */
	public List<Item> getAllItems(DefaultContext context, String itemKey,
			IItemFilter filter, int topN, boolean acrossSystem)
			throws Throwable {
		throw new Exception("单据字典不会用到行列扩展中，不实现");
	}
}
