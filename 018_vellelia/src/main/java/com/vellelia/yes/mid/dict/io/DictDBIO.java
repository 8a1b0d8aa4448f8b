/*
 * Reads and updates dictionary records in the database for the dictionary service, keyed by a
 * dictionary key that names a data object in the meta factory. Most queries come from an
 * IDictPolicy built per call by DictPolicyFactory, optionally narrowed by filter SQL from
 * ItemFilterUtil, and are run through the context's IDBManager. Lookups first resolve matching
 * OIDs and then wrap them as ItemData or, through loadItems, as full Item objects. The OID and
 * ParentID columns of the main table link these steps, and enabledDict also bumps shared cache
 * version counters when the dictionary cache is Redis.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cache.ThreadVersionCacheMgr;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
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
import com.vellelia.yigo.tools.dict.ItemUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DictDBIO implements IDictIO {

	/**
	 * Sets the Enable column of every listed item to the given value with one batched UPDATE, also
	 * stamping the modifier, the modify time and adding 1 to VERID. If any step throws, the cached
	 * dictionary for itemkey is dropped before the error is rethrown.
	 */
	@Override
	public void enabledDict(DefaultContext context, String itemkey, List<Long> itemoids, int enable) throws Throwable {
		try {
			VE ve = (VE) context.getVE();
			String dictKey = itemkey;
			MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(dictKey);
			if (metaDataObject == null) {
				throw new MetaException(25, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), itemkey));
			}

			MetaTable metaTable = metaDataObject.getMainTable();
			String dbTable = metaTable.getBindingDBTableName();

			// The main table must define an "Enable" column; its DB binding name, not this key,
			// goes into the SQL.
			String colString = "Enable";
			MetaColumn metaColumn = (MetaColumn) metaTable.get(colString);
			if (metaColumn == null) {
				throw new MetaException(56, SimpleStringFormat.format(StringTable.getString(null, "", "NoColumnDefined"), dictKey, metaTable.getKey(), colString));
			}
			String dbColumn = metaColumn.getBindingDBColumnName();
			MetaColumn metaColumn2 = metaTable.getOIDColumn();
			String dbColumn2 = metaColumn2.getBindingDBColumnName();

			IDBManager dbManager = context.getDBManager();
			StringBuilder sql = new StringBuilder();
			// Parameter order is Enable, Modifier, VERID increment, ModifyTime, OID, and the
			// PSArgs built below must add values in exactly this order.
			sql.append("UPDATE ").append(dbTable).append(" SET ").append(dbManager.keyWordEscape(dbColumn)).append(" = ? ")
			   .append(", Modifier = ? , VERID=VERID+? , ModifyTime = ? WHERE  ").append(dbManager.keyWordEscape(dbColumn2))
			   .append(" = ?");

			// One timestamp and user ID are shared by every row of the batch.
			Timestamp modifyTime = new Timestamp(System.currentTimeMillis());
			long userID = context.getUserID();

			// 设置字典全局缓存
			if (SvrInfo.getCacheName().equalsIgnoreCase("redis")) {
				// GlobalSetting is loaded by reflection; when the table is global, both the
				// overall version counter and the counter for this dictionary key go up by 1, and
				// this happens before the UPDATE is run.
				Class<?> clazz = Class.forName("com.vellelia.yes.mid.dbcache.config.GlobalSetting");
				Method method = clazz.getMethod("isGlobalTable", String.class);
				boolean isGlobalVersion = (boolean) method.invoke(null, dbTable);
				if (isGlobalVersion) {
					// incr总版本
					CacheFactory.getInstance().createCache(ThreadVersionCacheMgr.CacheGlobalVersion).incr(ThreadVersionCacheMgr.GlobalVersion, 1L, null);

					// 记录字典版本
					CacheFactory.getInstance().createCache(ThreadVersionCacheMgr.DictGlobalVersion + "_" + dictKey)
							.incr(ThreadVersionCacheMgr.GlobalVersion, 1L, null);
				}
			}

			BatchPsPara para = new BatchPsPara(sql.toString());
			// One argument set per OID; an empty list gives a batch with no rows.
			for (Long itemoid : itemoids) {
				PSArgs args = new PSArgs();
				args.addIntArg(enable);
				args.addLongArg(userID);
				args.addIntArg(1);
				args.addTimestampArg(modifyTime);
				args.addLongArg(itemoid);
				para.putArgs(args);
			}
			dbManager.executeUpdate(para);
		} catch (Throwable e) {
			// Removing the cache entry keeps readers from using cached data that may no longer
			// match the table after a partial failure.
			if (context != null) {
				context.getVE().getDictCache().removeDictCache(itemkey);
			}
			throw e;
		}
	}

	/**
	 * Returns null for a null or empty list and also when every OID is negative. Negative OIDs are
	 * removed from the caller's list in place, so the list passed in must be mutable.
	 */
	@Override
	public List<Item> loadItems(DefaultContext context, String itemkey, List<Long> oids) throws Throwable {
		if (oids == null || oids.isEmpty()) {
			return null;
		}
		Iterator<Long> it = oids.iterator();
		while (it.hasNext()) {
			Long oid = it.next();
			if (oid < 0) {
				it.remove();
			}
		}
		if (oids.isEmpty()) {
			return null;
		}
		VE ve = context.getVE();
		IDBManager dbManager = context.getDBManager();

		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);
		// The policy returns one SQL per table key; each is run with column metadata from the
		// table of the same key, and ItemUtil combines the resulting tables into items.
		Map<String, PrepareSQL> sqlMap = dictPolicy.getItemSQL(oids);

		Map<String, DataTable> dtMap = new HashMap<String, DataTable>();
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemkey);
		for (String key : sqlMap.keySet()) {
			PrepareSQL psql = sqlMap.get(key);
			MetaTable mt = dataObject.getTable(key);
			DataTable dt = dbManager.execPrepareQuery(psql.getSQL(), new MetaTableColumnMetaData(mt), psql.getPrepareValues());
			dtMap.put(key, dt);
		}
		List<Item> items = ItemUtil.createItems(ve, itemkey, dtMap);
		// Items come back from the queries in database order, so they are reordered with the
		// requested OID list.
		sort(items, oids);
		return items;
	}

	/**
	 * Orders items in place with ItemOrderComparator, which is given the OID list; nothing happens
	 * if either list is null or empty.
	 */
	private void sort(List<Item> items, List<Long> oids) {
		if (oids == null || oids.isEmpty()) {
			return;
		}
		if (items == null || items.isEmpty()) {
			return;
		}
		final List<Long> oidList = oids;
		items.sort(new ItemOrderComparator(this, oidList));
	}

	/**
	 * Runs the policy's all-item query only to collect OIDs from the main table's OID column, then
	 * loads the full items through loadItems, which drops negative OIDs and returns null when none
	 * remain.
	 */
	@Override
	public List<Item> getAllItems(DefaultContext context, String itemkey, IItemFilter itemFilter, int order, int maxcount, boolean cache) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);

		PrepareSQL sql = itemFilter == null ? null : ItemFilterUtil.getFilterSQL(context, itemFilter);
		PrepareSQL allItemSQL = dictPolicy.getAllItemSQL(sql, maxcount, cache, order, itemFilter);
		DataTable dt = dbManager.execPrepareQuery(allItemSQL.getSQL(), allItemSQL.getPrepareValues());

		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(itemkey);
		MetaTable mainTable = metaDataObject.getMainTable();
		MetaColumn oidColumn = mainTable.getOIDColumn();
		String oidField = oidColumn.getBindingDBColumnName();// 获取OID的DB层字段的名称

		dt.beforeFirst();
		List<Long> oidLst = new ArrayList<>();
		while (dt.next()) {
			Long oid = TypeConvertor.toLong(dt.getObject(oidField));
			oidLst.add(oid);
		}

		List<Item> items = loadItems(context, itemkey, oidLst);

		return items;
	}

	/**
	 * The interface orders maxCount before order here; they are swapped when forwarding, and cache
	 * is always false.
	 */
	@Override
	public List<Item> getAllItems(DefaultContext context, String itemkey, IItemFilter itemFilter, int maxCount, int order) throws Throwable {
		return getAllItems(context, itemkey, itemFilter, order, maxCount, false);

	}

	/**
	 * Returns ItemData for items matching a search text, optionally paged and filtered, with the
	 * label also checked in memory against the searched fields.
	 */
	@Override
	public List<ItemData> lookup(DefaultContext context, String itemkey, String fldlst, String label, IItemFilter itemFilter, ItemData data, int start,
			int maxCount, int beginRow, int endRow, boolean cache, int filterType, String arg, String arg2) throws Throwable {
		VE ve = context.getVE();
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemkey);
		MetaTable mainTable = dataObject.getMainTable();

		PrepareSQL selectSQL = new PrepareSQL();
		String orderby = "";

		List<MetaColumn> allQueryCols = dataObject.getQueryColumns();
		String fieldlst = fldlst;
		// A null or empty field list falls back to a default: for secondary type 4, the
		// query-column string of the item object of the last relation layer; otherwise each query
		// column's DB name followed by ";", e.g. Code and Name give "Code;Name;".
		if (fieldlst != null) {
			if (fieldlst.equals("")) {
				if (dataObject.getSecondaryType() == 4) {
					// 如果是树形字典，模糊查询统一用子菜单显示列字段
					MetaLayer mlayer = dataObject.getRelation().get(dataObject.getRelation().size() - 1);
					MetaDataObject itemObj = ve.getMetaFactory().getDataObject(mlayer.getItemKey());
					fieldlst = itemObj.getQueryColumnsStr();
				} else {
					StringBuilder sb = new StringBuilder();
					for (MetaColumn qCol : allQueryCols) {
						sb = sb.append(qCol.getBindingDBColumnName() + ";");
					}
					fieldlst = sb.toString();
				}
			}

		} else {
			// 处理字段列表为null的情况
			if (dataObject.getSecondaryType() == 4) {
				// 如果是树形字典，模糊查询统一用子菜单显示列字段
				MetaLayer mlayer = dataObject.getRelation().get(dataObject.getRelation().size() - 1);
				MetaDataObject itemObj = ve.getMetaFactory().getDataObject(mlayer.getItemKey());
				fieldlst = itemObj.getQueryColumnsStr();
			} else {
				StringBuilder sb = new StringBuilder();
				for (MetaColumn qCol : allQueryCols) {
					sb = sb.append(qCol.getBindingDBColumnName() + ";");
				}
				fieldlst = sb.toString();
			}
		}

		// Builds the ORDER BY text for paging: sort 1 is ascending, sort 2 descending. E.g.
		// Code(1) and Name(2) give ",Code,Name desc", trimmed to "Code,Name desc". If sort columns
		// exist but none is 1 or 2, the first display column is used; with no sort columns it
		// stays empty.
		List<MetaColumn> sortColumns = mainTable.getSortColumns();
		if (sortColumns != null && !sortColumns.isEmpty()) {
			for (final MetaColumn col : sortColumns) {
				if (col.getSort() == 1) {
					orderby = orderby + "," + col.getBindingDBColumnName();
				} else if (col.getSort() == 2) {
					orderby = orderby + "," + col.getBindingDBColumnName() + " desc";
				}

			}
			if (!orderby.isEmpty()) {
				// 去掉第一个“，”
				orderby = orderby.substring(1);
			} else {
				orderby = dataObject.getDisplayColumns().get(0).getBindingDBColumnName();
			}
		}
		MetaColumn oidColumn = mainTable.getOIDColumn();
		String oidField = oidColumn.getBindingDBColumnName(); // 获取OID的DB层字段的名称

		PrepareSQL sql = itemFilter == null ? null : ItemFilterUtil.getFilterSQL(context, itemFilter);

		PrepareSQL finalSQL = dictPolicy.getQuerySQL(fieldlst, label, sql, data, maxCount, true, cache, filterType, start, itemFilter, arg, arg2);

		// allValue is the policy SQL's own value list; limit values are appended to it, so its
		// order must match the placeholders of the limited SQL.
		List<Object> allValue = finalSQL.getPrepareValues();

		selectSQL.setSQL(finalSQL.getSQL());
		selectSQL.addAllValue(allValue);

		// endRow is used as a row count: beginRow 20 and endRow 10 ask for rows 20 to 30. With
		// endRow of 0 or less the whole result is read.
		if (endRow > 0) {
			selectSQL = dbManager.getLimitString(finalSQL.getSQL(), orderby, true, beginRow, beginRow + endRow);
			allValue.addAll(selectSQL.getPrepareValues());
		} else {
			selectSQL = finalSQL;
		}

		DataTable dt = dbManager.execPrepareQuery(selectSQL.getSQL(), allValue);

		// Drops rows where no searched field matches the label. A label with commas needs a
		// case-insensitive exact match on one of its parts, e.g. "a,b" matches "A" but not "ab"; a
		// label without commas needs a case-insensitive substring match, e.g. "ab" matches "xABy".
		if (label != null && !label.isEmpty()) {

			List<Integer> deindx = new ArrayList<Integer>();
			for (int i = 0; i < dt.size(); i++) {
				int delet = 1;
				// StringUtils.split skips empty tokens, so the trailing ";" of a default field
				// list adds no empty field name.
				for (int j = 0; j < StringUtils.split(fieldlst, ";").length; j++) {
					String[] sp = label.split(",");
					if (sp.length > 1) {
						for (String lb : sp) {

							if (dt.getString(i, StringUtils.split(fieldlst, ";")[j]).toUpperCase().equals(lb.toUpperCase())) {
								delet = 0;
								break;
							}
						}

					} else if (dt.getString(i, StringUtils.split(fieldlst, ";")[j]).toUpperCase().contains(label.toUpperCase())) {
						delet = 0;
					}
				}
				if (delet == 1) {
					deindx.add(i);
				}

			}
			int[] rowIds = new int[deindx.size()];
			for (int i = 0; i < deindx.size(); i++) {
				rowIds[i] = (int) deindx.get(i);
			}
			// Row indexes are collected first and deleted together, so deleting does not shift the
			// rows still being checked.
			dt.deleteRows(rowIds);
		}

		dt.beforeFirst();

		List<ItemData> itemDataLst = new ArrayList<>();
		Long item = 0L;
		while (dt.next()) {
			item = TypeConvertor.toLong(dt.getObject(oidField));
			ItemData itemData = new ItemData(itemkey, item);
			itemDataLst.add(itemData);
		}
		return itemDataLst;
	}

	/**
	 * Counts the rows of the same policy query that lookup uses by wrapping it in the DB manager's
	 * count SQL; returns -1 when the count query gives no row.
	 */
	@Override
	public long getLookupCount(DefaultContext context, String itemkey, String fldlst, String label, IItemFilter itemFilter, ItemData currentItem, int maxCount,
			boolean cache, int filterType, int beginRow, String arg, String arg2) throws Throwable {
		VE ve = context.getVE();
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemkey);

		PrepareSQL selectSQL = new PrepareSQL();
		String fieldlst = fldlst;

		// Unlike lookup, the default here is always the data object's own query-column string,
		// even for tree dictionaries.
		if (fieldlst == null || fieldlst.isEmpty()) {
			fieldlst = dataObject.getQueryColumnsStr();
		}

		PrepareSQL finalSQL = dictPolicy.getQuerySQL(fieldlst, label, itemFilter == null ? null : ItemFilterUtil.getFilterSQL(context, itemFilter), currentItem,
				maxCount, true, cache, filterType, beginRow, itemFilter, arg, arg2);
		List<Object> allValue = finalSQL.getPrepareValues();

		selectSQL = dbManager.getCountString(finalSQL.getSQL());
		allValue.addAll(selectSQL.getPrepareValues());

		DataTable dt = dbManager.execPrepareQuery(selectSQL.getSQL(), allValue);
		Long value = -1L;
		if (dt.first()) {
			value = TypeConvertor.toLong(dt.getObject(0));
		}
		return value;
	}

	/**
	 * Finds the single item whose field equals the value: null when nothing matches, a
	 * RuntimeException when more than one row matches.
	 */
	@Override
	public ItemData locate(DefaultContext context, String itemkey, String fieldName, Object fieldvalue, IItemFilter itemFilter, ItemData startData, int filterType,
			boolean cache, int beginRow, String arg, String arg2) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);
		MetaDataObject dataObject = ((VE) context.getVE()).getMetaFactory().getDataObject(itemkey);

		if (fieldName == null || fieldName.isEmpty()) {
			// With no field name, the key of the first query column is used; this takes the column
			// key, not its DB binding name.
			fieldName = dataObject.getQueryColumns().get(0).getKey();
		}
		PrepareSQL sql = itemFilter == null ? null : ItemFilterUtil.getFilterSQL(context, itemFilter);
		PrepareSQL finalSQL = dictPolicy.getQuerySQL(fieldName, TypeConvertor.toString(fieldvalue), sql, startData, filterType, cache, beginRow, itemFilter, arg,
				arg2);

		DataTable dt = dbManager.execPrepareQuery(finalSQL.getSQL(), finalSQL.getPrepareValues());
		if (dt.size() == 0) {
			// 如果查询的结果不存在
			return null;
		} else if (dt.size() > 1) {
			throw new RuntimeException("字典" + itemkey + "查找字段[" + fieldName + "=" + fieldvalue + "]时发现多个值.");
		}

		ItemData data = null;
		if (dt.first()) {
			MetaColumn oidColumn = dataObject.getMainTable().getOIDColumn();
			long oid = TypeConvertor.toLong(dt.getObject(oidColumn.getBindingDBColumnName()));
			data = new ItemData(itemkey, oid);
		}

		// Rights are checked only on the non-cache path; an item the user may not see is returned
		// as null, as if not found.
		if (!cache && data != null) {
			if (!AuthorityCheckUtil.hasDictRights(context, data.getItemKey(), data.getOID(), arg, arg2)) {
				data = null;
			}
		}

		return data;
	}

	/**
	 * Same lookup as locate, but the field name is passed on as given with no default, and an
	 * empty result falls through to null through dt.first() instead of an early return.
	 */
	@Override
	public ItemData locate2(DefaultContext context, String itemkey, String fieldName, String fieldvalue, IItemFilter itemFilter, ItemData startData, int filterType,
			boolean cache, int beginRow, String arg, String arg2) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);
		MetaDataObject dataObject = ((VE) context.getVE()).getMetaFactory().getDataObject(itemkey);
		PrepareSQL finalSQL = dictPolicy.getQuerySQL(fieldName, fieldvalue, itemFilter == null ? null : ItemFilterUtil.getFilterSQL(context, itemFilter), startData,
				filterType, cache, beginRow, itemFilter, arg, arg2);
		DataTable dt = dbManager.execPrepareQuery(finalSQL.getSQL(), finalSQL.getPrepareValues());
		if (dt.size() > 1) {
			throw new RuntimeException("字典" + itemkey + "查找字段[" + fieldName + "=" + fieldvalue + "]时发现多个值.");
		}
		ItemData data = null;
		if (dt.first()) {
			MetaColumn oidColumn = dataObject.getMainTable().getOIDColumn();
			long oid = TypeConvertor.toLong(dt.getObject(oidColumn.getBindingDBColumnName()));
			data = new ItemData(itemkey, oid);
		}
		// 权限校验
		if (!cache && data != null) {
			if (!AuthorityCheckUtil.hasDictRights(context, data.getItemKey(), data.getOID(), arg, arg2)) {
				data = null;
			}
		}
		return data;
	}

	/**
	 * Returns the rows of the policy's parent-ID query as ItemData; a null start item or one with
	 * OID 0 or less gives an empty list without querying.
	 */
	@Override
	public List<ItemData> getParentID(DefaultContext context, String itemkey, ItemData startData) throws Throwable {
		List<ItemData> parentLst = new ArrayList<>();
		if (startData != null && startData.getOID() > 0) {
			IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);
			PrepareSQL psql = dictPolicy.getParentIDSQL(startData);
			DataTable dt = null;
			dt = context.getDBManager().execPrepareQuery(psql.getSQL(), psql.getPrepareValues());

			MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(itemkey);
			MetaTable mainTable = metaDataObject.getMainTable();
			MetaColumn oidColumn = mainTable.getOIDColumn();
			String oidField = oidColumn.getBindingDBColumnName();// 获取OID的DB层字段的名称

			dt.beforeFirst();
			while (dt.next()) {
				Long oldOID = TypeConvertor.toLong(dt.getObject(oidField));
				parentLst.add(new ItemData(itemkey, oldOID));
			}

		}
		return parentLst;
	}

	@Override
	public List<ItemData> getChildren(DefaultContext context, String itemkey, int level, ItemData startData, int maxCount, IItemFilter itemFilter, String arg,
			String arg2) throws Throwable {
		return getChildren(context, itemkey, level, startData, maxCount, itemFilter, false, arg, arg2);
	}

	/**
	 * Returns the direct children of startData, which must not be null. Rows from the policy query
	 * whose child lies deeper are mapped up to the ancestor right under startData; idlst keeps
	 * each OID in the result once, in first-seen order.
	 */
	@Override
	public List<ItemData> getChildren(DefaultContext context, String itemkey, int level, ItemData startData, int maxCount, IItemFilter itemFilter, boolean cache,
			String arg, String arg2) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemkey);
		PrepareSQL sql = itemFilter == null ? null : ItemFilterUtil.getFilterSQL(context, itemFilter);
		PrepareSQL finalSQL = dictPolicy.getChildrenSQL(startData, sql, level, maxCount, cache, itemFilter, arg, arg2);

		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(itemkey);
		MetaTable mainTable = metaDataObject.getMainTable();
		MetaColumn oidColumn = mainTable.getOIDColumn();
		String oidField = oidColumn.getBindingDBColumnName();// 获取OID的DB层字段的名称

		DataTable dt = dbManager.execPrepareQuery(finalSQL.getSQL(), finalSQL.getPrepareValues());
		dt.beforeFirst();
		List<ItemData> childLst = new ArrayList<>();
		Long startDataOID = startData.getOID();
		List<Long> idlst = new ArrayList<>();
		while (dt.next()) {
			Long oid = TypeConvertor.toLong(dt.getObject(oidField));
			Long poid = TypeConvertor.toLong(dt.getObject("ParentID"));
			// Rows with ParentID 0 are taken as they are, with no climb.
			if (poid.equals(0L)) {
				if (!idlst.contains(oid)){
					idlst.add(oid);
					childLst.add(new ItemData(itemkey, oid));
				}	
			} else {
				if (poid.equals(startDataOID)) {
					if (idlst.contains(oid)) {
						continue;
					}
					idlst.add(oid);
					childLst.add(new ItemData(itemkey, oid));
				}
				//用于判断其子节点的子节点的parentid是否为指定的parentid
				while (poid > 0) {
					List<Long> oids = new ArrayList<>();
					oids.add(poid);
					Map<String, PrepareSQL> psqlMap = dictPolicy.getItemSQL(oids);
					PrepareSQL psql = psqlMap.get(metaDataObject.getMainTableKey());
					DataTable dataTable = dbManager.execPrepareQuery(psql.getSQL(), psql.getPrepareValues());
					oid = poid;
					// Reads the first row of the single-parent query; the loop depends on this
					// being the current row right after the query.
					poid = TypeConvertor.toLong(dataTable.getObject("ParentID"));
					if (poid.equals(startDataOID)) {
						if (!idlst.contains(oid)){
							idlst.add(oid);
							childLst.add(new ItemData(itemkey, oid));
						}	
						break;
					}
				}
			}
		}
		return childLst;
	}

}
