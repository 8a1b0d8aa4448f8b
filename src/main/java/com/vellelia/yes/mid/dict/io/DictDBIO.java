/*
 * Reads and updates dictionary records in the database for a dictionary key. It resolves the key's
 * data object metadata through the context's VE, and for most reads it gets the SQL from a
 * dictionary policy created on each call. Query methods run that SQL, read the main table's OID
 * column from each row, and return either bare ItemData handles or fully built Items through
 * loadItems. getAllItems first queries the matching OIDs and then passes them to loadItems, whose
 * private sort puts the items back into OID-list order. No state is kept between calls, and every
 * method works through the supplied context.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DictDBIO implements IDictIO{
	//启用/弃用字典
	public void enabledDict(DefaultContext context,String itemKey, List<Long>oids,int enable) throws Throwable {
		// Sets the Enable column to the given value for every OID in one batched UPDATE on the
		// main table's bound database table. If anything in this block throws, including the
		// metadata checks, the cached entries for itemKey are dropped before the exception is
		// rethrown.
		try {
			VE ve = (VE)context.getVE();
			MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(itemKey);
			if(metaDataObject==null){
				throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null,"","NoDataObjectDefined"), new Object[] { itemKey }));					
			}
			MetaTable mainTable = metaDataObject.getMainTable();
			String tableName = mainTable.getBindingDBTableName();
			// The main table must define a column keyed Enable; otherwise a MetaException naming
			// the dictionary, table and column is thrown before any SQL runs.
			MetaColumn colEnable =mainTable.get("Enable");
			if(colEnable==null){
				throw new MetaException(MetaException.NO_COLUMN_DEFINED, SimpleStringFormat.format(StringTable.getString(null,"","NoColumnDefined"), new Object[] { itemKey,mainTable.getKey(),"Enable" }));
			}
			MetaColumn colOID = mainTable.getOIDColumn();
			
			IDBManager dbManager = context.getDBManager();
			// Column names go through keyWordEscape so that reserved words still parse, while the
			// table name is inserted exactly as bound in the metadata.
			String sSQL = "UPDATE "+tableName+" SET "+
							   dbManager.keyWordEscape(colEnable.getBindingDBColumnName())+" = ?"+
							   " WHERE "+
							   dbManager.keyWordEscape(colOID.getBindingDBColumnName())+" = ?";
			
			BatchPsPara updateSQL = new BatchPsPara(sSQL);
			// Each OID gets one argument set, added in placeholder order: enable first, then the
			// OID. An empty list gives a batch with no argument sets.
			for(Long oid:oids){
				PSArgs args = new PSArgs();
				args.addIntArg(enable);
				args.addLongArg(oid);
				updateSQL.putArgs(args);
			}
			dbManager.executeUpdate(updateSQL);
		} catch (Throwable e) {
			if(context!=null){
				context.getVE().getDictCache().removeDictCache(itemKey);
			}
			throw e;
		}
	}
	//加载对象
	@Override
	public List<Item> loadItems(DefaultContext context,String itemKey, List<Long> oids) throws Throwable {
		// Null or empty input returns null rather than an empty list, and so does input that is
		// left empty after negative OIDs are dropped.
		if(oids==null||oids.isEmpty()){
			return null;
		}
		// Negative OIDs are removed from the caller's own list, so the same trimmed list goes to
		// the policy and is later used for sorting.
		Iterator<Long> it = oids.iterator();
		while(it.hasNext()){
			long oid = it.next();
			if(oid<0){
				it.remove();
			}
		}
		if(oids.isEmpty()){
			return null;
		}
		VE ve = (VE)context.getVE();
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		// The policy returns one prepared query per table key. Each result is read with that
		// table's column metadata and stored under the same key, so createItems can assemble the
		// items from all tables.
		Map<String,PrepareSQL> sqls = dictPolicy.getItemSQL(oids);
		Map<String,DataTable> dts = new HashMap<String,DataTable>();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		List<Item> items = null;
		PrepareSQL prepareSQL = null;
		String querySQL = null;
		DataTable dt = null;
		for(String sKey:sqls.keySet()){
			prepareSQL = sqls.get(sKey);
			querySQL = prepareSQL.getSQL();
			dt=dbManager.execPrepareQuery(querySQL, new MetaTableColumnMetaData(dataObj.getTable(sKey)),prepareSQL.getPrepareValues());
			dts.put(sKey, dt);
		}
		items = ItemUtil.createItems(ve, itemKey, dts);
		// Database row order is not relied on; the results are reordered to match the requested
		// OIDs.
		sort(items,oids);
		return items;
	}
	/**
	 * Sorts items in place by the position of each item's ID in oids. For example, oids [7,3,9]
	 * and loaded items [3,9,7] become [7,3,9]. An ID missing from oids gets index -1 and therefore
	 * sorts ahead of every listed one.
	 */
	private void sort(List<Item> items,final List<Long> oids){
		if(oids==null||oids.isEmpty()){
			return;
		}
		if(items==null||items.isEmpty()){
			return;
		}
		Collections.sort(items, new Comparator<Item>() {
			@Override
			public int compare(Item o1, Item o2) {
				long oid1 = o1.getID();
				long oid2 = o2.getID();
					
				int index1 = oids.indexOf(oid1);
				int index2 = oids.indexOf(oid2);
						
				if(index1==index2){
					return 0;
				}
				return (index1>index2)?1:-1;
			}
		});// 排序
		
	}
	//加载字典数据
	public List<Item> getAllItems(DefaultContext context,String itemKey,IItemFilter itemFilter,int stateMask,boolean ignoreRights) throws Throwable {
		// Loads in two steps. The policy's all-items query, built from the optional filter, the
		// state mask and the rights flag, is run only to collect OIDs in its row order. loadItems
		// then builds full Items in that order, so no matching rows returns null.
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		PrepareSQL filterSQL = itemFilter == null?null:ItemFilterUtil.getFilterSQL(context, itemFilter);
		PrepareSQL prepareSQL = dictPolicy.getAllItemSQL(filterSQL,stateMask,ignoreRights);
		
		DataTable dt= dbManager.execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
		//取OID
		MetaTable mainTable = dataObj.getMainTable();
		String OID = mainTable.getOIDColumn().getBindingDBColumnName();
		
		dt.beforeFirst();
		List<Long> oids = new ArrayList<Long>();
		while(dt.next()) {
			Long id = TypeConvertor.toLong(dt.getObject(OID));
			oids.add(id);
		}
		return loadItems(context,itemKey,oids);
	}
	/**
	 * This overload always applies rights.
	 */
	public List<Item> getAllItems(DefaultContext context,String itemKey,IItemFilter itemFilter,int stateMask) throws Throwable {
		return getAllItems(context,itemKey,itemFilter,stateMask,false);
	}
	
	//lookup
	@Override
	public List<ItemData> lookup(DefaultContext context,String itemKey,String fuzzyFields, String fuzzyValue,IItemFilter filter, ItemData root, int stateMask,int startRow,int maxRows,boolean ignoreRights,int queryMatchType) throws Throwable {
		// Returns one ItemData per matching row, holding only the key and the OID. When no fuzzy
		// fields are given, the data object's query columns are searched.
		MidVE ve = context.getVE();
		IDBManager dbManager = context.getDBManager();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		MetaTable mainTable = dataObj.getMainTable();
		PrepareSQL prepareSQL = new PrepareSQL();
		
		// The ORDER BY list is built only when the main table has sort columns; otherwise it is
		// passed to getLimitString empty. Sort columns A ascending and B descending give ",A,B
		// desc", which is trimmed to "A,B desc". If none of the sort columns has sort 1 or 2, the
		// first display column is used instead.
		String orderby = "";
		if(fuzzyFields==null||fuzzyFields.isEmpty()){
			fuzzyFields = dataObj.getQueryColumnsStr();
		}
		List<MetaColumn>  sortCols = mainTable.getSortColumns();
		if(sortCols!=null && !sortCols.isEmpty()){
			for(MetaColumn col:sortCols){
				// 1: ascending, 2: descending
				if(col.getSort()==1) {
					orderby += ","+col.getBindingDBColumnName();
				}else if(col.getSort()==2) {
					orderby += ","+col.getBindingDBColumnName()+" desc";
				}				
			}
			if(!orderby.isEmpty()){
				orderby = orderby.substring(1);
			}else{
				orderby = dataObj.getDisplayColumns().get(0).getBindingDBColumnName();
			}
		}
		//取OID
		String OID = mainTable.getOIDColumn().getBindingDBColumnName();
		PrepareSQL filterSQL = filter==null?null:ItemFilterUtil.getFilterSQL(context, filter);
		PrepareSQL fuzzyWhereClause = policy.getQuerySQL(fuzzyFields, fuzzyValue,filterSQL,root,stateMask,true,ignoreRights,queryMatchType);
		List<Object> values = fuzzyWhereClause.getPrepareValues();
		// A positive maxRows wraps the query in the database's limit form; for example, startRow
		// 20 with maxRows 10 passes 20 and 30. The limit's own values are appended after the
		// where-clause values so they line up with their placeholders. A maxRows of zero or less
		// runs the plain query.
		if(maxRows>0){
			prepareSQL = dbManager.getLimitString(fuzzyWhereClause.getSQL(), orderby, true, startRow, startRow+maxRows);
			values.addAll(prepareSQL.getPrepareValues());
		}else{
			prepareSQL = fuzzyWhereClause;
		}
		
		DataTable dt = dbManager.execPrepareQuery(prepareSQL.getSQL(),values);
		dt.beforeFirst();
		List<ItemData> list = new ArrayList<ItemData>();
		Long id = 0L;
		while(dt.next()){
			id = TypeConvertor.toLong(dt.getObject(OID));
			ItemData itemData = new ItemData(itemKey,id);
			list.add(itemData);
		}
				
		return list;
	}
	@Override
	public long getLookupCount(DefaultContext context, String itemKey,String fuzzyFields, String fuzzyValue,IItemFilter filter, ItemData root, int stateMask,boolean ignoreRights,int queryMatchType) throws Throwable {
		// Builds the same where clause as lookup, without ordering or paging, and wraps it in the
		// database's count form. Returns -1 if the count query yields no row.
		VE ve = (VE) context.getVE();
		IDBManager dbManager = context.getDBManager();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		PrepareSQL prepareSQL = new PrepareSQL();
		
		if(fuzzyFields==null||fuzzyFields.isEmpty()){
			fuzzyFields = dataObj.getQueryColumnsStr();
		}
		PrepareSQL filterSQL = filter==null?null:ItemFilterUtil.getFilterSQL(context, filter);
		PrepareSQL fuzzyWhereClause = policy.getQuerySQL(fuzzyFields, fuzzyValue,filterSQL,root,stateMask,true,ignoreRights,queryMatchType);
		List<Object> values = fuzzyWhereClause.getPrepareValues();
		prepareSQL = dbManager.getCountString(fuzzyWhereClause.getSQL());
		values.addAll(prepareSQL.getPrepareValues());
		DataTable dt = dbManager.execPrepareQuery(prepareSQL.getSQL(),values);
		Long count = -1L;
		if(dt.first()) {
			count = TypeConvertor.toLong(dt.getObject(0));
		}		
		return count;
	}

	//查找id
	
	public ItemData locate(DefaultContext context,String itemKey, String field, Object value,IItemFilter filter, ItemData root, int stateMask,boolean ignoreRights) throws Throwable {
		// Finds the single item whose field equals value. When field is null or empty it defaults
		// to the key of the first query column, and value is converted to a string for the policy.
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		VE ve = (VE) context.getVE();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		if(field==null||field.isEmpty()){
			field = dataObj.getQueryColumns().get(0).getKey();
		}
		
		PrepareSQL filterSQL = filter==null?null:ItemFilterUtil.getFilterSQL(context, filter);
		PrepareSQL prepareSQL = dictPolicy.getQuerySQL(field,TypeConvertor.toString(value),filterSQL,root,stateMask,ignoreRights);
		DataTable dt= dbManager.execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		// More than one match throws instead of picking one, and no match returns null.
		if(dt.size()>1){
			throw new RuntimeException("字典"+itemKey+"查询字段["+field+"="+value+"]时发现多个值.");
		}
		ItemData itemData = null;
		if(dt.first()) {
			MetaTable mainTable = dataObj.getMainTable();
			String OID = mainTable.getOIDColumn().getBindingDBColumnName();
			long oid = TypeConvertor.toLong(dt.getObject(OID));
			itemData = new ItemData(itemKey,oid);
		}		
		//判断权限
		if(!ignoreRights && itemData != null){
			IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(context);
			DictRights rights=operatorRights.getDictRights(itemData.getItemKey());
			boolean hasRights=rights.hasRights(itemData.getOID());		
			if(!hasRights)
				itemData = null;
		}
		return itemData;
	}

	/**
	 * Works like locate, but the query field and value go to the policy unchanged, with no default
	 * field and no string conversion.
	 */
	public ItemData locate2(DefaultContext context,String itemKey, String queryField, String fieldValue, IItemFilter filter, ItemData root, int stateMask,boolean ignoreRights) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		VE ve = (VE) context.getVE();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
	
		PrepareSQL filterSQL = filter==null?null:ItemFilterUtil.getFilterSQL(context, filter);
		PrepareSQL prepareSQL = dictPolicy.getQuerySQL(queryField,fieldValue,filterSQL,root,stateMask,ignoreRights);
		DataTable dt= dbManager.execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		if(dt.size()>1){
			throw new RuntimeException("字典"+itemKey+"查询字段["+queryField+"="+fieldValue+"]时发现多个值.");
		}
		ItemData itemData = null;
		if(dt.first()) {
			MetaTable mainTable = dataObj.getMainTable();
			String OID = mainTable.getOIDColumn().getBindingDBColumnName();
			long oid = TypeConvertor.toLong(dt.getObject(OID));
			itemData = new ItemData(itemKey,oid);
		}		
		//判断权限
		if(!ignoreRights && itemData != null){
			IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(context);
			DictRights rights=operatorRights.getDictRights(itemData.getItemKey());
			boolean hasRights=rights.hasRights(itemData.getOID());
			if(!hasRights)
				itemData = null;
		}
		return itemData;
	}

	/****************************查找某一节点的父节点************************************** **/
	public List<ItemData> getParentID(DefaultContext context,String itemKey, ItemData child) throws Throwable {
		// A null child, or one with an OID of 0 or below, returns an empty list without querying.
		// Otherwise the result holds one ItemData per row of the policy's parent query, in row
		// order.
		List<ItemData> oids = new ArrayList<ItemData>();
		if(child!=null && child.getOID()>0){
			IDBManager dbManager = context.getDBManager();
			IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
			PrepareSQL prepareSQL = dictPolicy.getParentIDSQL(child);
			String querySQL = prepareSQL.getSQL();
			DataTable dt= dbManager.execPrepareQuery(querySQL, prepareSQL.getPrepareValues());
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
			//取OID
			MetaTable mainTable = dataObj.getMainTable();
			String OID = mainTable.getOIDColumn().getBindingDBColumnName();
			dt.beforeFirst();
			while(dt.next()){
				Long id = TypeConvertor.toLong(dt.getObject(OID));
				oids.add(new ItemData(itemKey,id));
			}
		}
		return oids;
	}

	/****************************查找某一节点的所有子节点************************************** **/
	public List<ItemData> getChildren(DefaultContext context,String itemKey, ItemData itemData, int stateMask,IItemFilter itemFilter) throws Throwable {
		// This overload always applies rights.
		return getChildren(context,itemKey,itemData,stateMask,itemFilter,false);
	}
	public List<ItemData> getChildren(DefaultContext context,String itemKey, ItemData itemData, int stateMask,IItemFilter itemFilter,boolean ignoreRights) throws Throwable {
		// Collects the OIDs of the rows from the policy's children query for itemData, narrowed by
		// the optional filter and the state mask. They are returned as ItemData in row order, and
		// no rows gives an empty list.
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		PrepareSQL filterSQL = itemFilter==null?null:ItemFilterUtil.getFilterSQL(context, itemFilter);
		PrepareSQL childrenSQL = dictPolicy.getChildrenSQL(itemData, filterSQL,stateMask,ignoreRights);
		MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
		MetaTable mainTable = dataObj.getMainTable();
		String OID = mainTable.getOIDColumn().getBindingDBColumnName();
		
		DataTable dt = dbManager.execPrepareQuery(childrenSQL.getSQL(), childrenSQL.getPrepareValues());
		dt.beforeFirst();
		List<ItemData> oids = new ArrayList<ItemData>();
		while(dt.next()) {
			Long id = TypeConvertor.toLong(dt.getObject(OID));
			oids.add(new ItemData(itemKey,id));
		}
		
		return oids;
	}
	
}
