/*
 * Reads a composite dictionary, whose items come from the last layer of the dictionary's relation,
 * through SQL built by the dictionary's IDictPolicy. Each method gets the policy for the key from
 * DictPolicyFactory, asks it for a PrepareSQL, runs it through the context's IDBManager, and turns
 * each result row into items or ItemData pairs. When a filter is given it is passed to the policy
 * both as filter SQL from ItemFilterUtil and as the filter object itself; a null filter becomes
 * null filter SQL. The five-argument getAllItems and six-argument getChildren delegate with isMap
 * and showAllRef set to false.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

public class CompDictDBIO extends DictDBIO {

	@Override
	public List<Item> getAllItems(DefaultContext defaultContext, String key, IItemFilter filter, int pagesize, int pageindex, boolean isMap) throws Throwable {
		// 获取IDBManager 
		IDBManager dbManager = defaultContext.getDBManager();
		// 获取数据字典规则
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(defaultContext, key);
		// 获取子数据字典。由于是复合字典，且顶级字典唯一，所以只要走递归，保证查询的子数据字典唯一
		PrepareSQL ps = policy.getAllItemSQL(filter == null ? null : ItemFilterUtil.getFilterSQL(defaultContext, filter), pagesize, isMap, pageindex, filter);
		// The policy's SQL and its bound values are executed together, so the placeholder order in
		// the SQL must match getPrepareValues.
		DataTable dt = dbManager.execPrepareQuery(ps.getSQL(), ps.getPrepareValues());
		dt.beforeFirst();
		List<Long> oids = new ArrayList<>();
		while (dt.next()) {
			// Only the first column of each row is read, as the item's OID; any other selected
			// columns are ignored.
			Long oid = TypeConvertor.toLong(dt.getObject(0));
			oids.add(oid);
		}
		// The OIDs keep the row order of the query, so the paging and ordering done in the policy
		// SQL carry through to the loaded items.
		return loadItems(defaultContext, key, oids);
	}

	@Override
	public List<Item> getAllItems(DefaultContext defaultContext, String key, IItemFilter filter, int pagesize, int pageindex) throws Throwable {
		return getAllItems(defaultContext, key, filter, pagesize, pageindex, false);
	}

	@Override
	public List<ItemData> lookup(DefaultContext defaultContext, String key, String columns, String search, IItemFilter filter, ItemData parentItemData, int flag, int count, int startRow, int pageSize, boolean isAllRef, int searchType) throws Throwable {
		VE veCntext = defaultContext.getVE();
		IDBManager dbManager = defaultContext.getDBManager();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(defaultContext, key);
		MetaDataObject dataObject = veCntext.getMetaFactory().getDataObject(key);

		// 获取子数据字典。由于是复合字典，且顶级字典唯一，所以只要走递归，保证查询的子数据字典唯一
		PrepareSQL ps = new PrepareSQL();
		// Stays empty when the child's main table has no sort columns, and then the paging wrapper
		// is given no ordering.
		String orderByStr = "";
			
		// 取最后一层关系
		MetaLayer subLayer = (MetaLayer) dataObject.getRelation().get(dataObject.getRelation().size() - 1);
			
		MetaDataObject childDataObject = veCntext.getMetaFactory().getDataObject(subLayer.getItemKey());
		String querycolumnsStr = columns;
		// A null or empty columns argument falls back to the child data object's own query
		// columns.
		if (querycolumnsStr == null || querycolumnsStr.isEmpty()) {
			querycolumnsStr = childDataObject.getQueryColumnsStr();
		}
		MetaTable mainTable = childDataObject.getMainTable();
			
		// Builds a comma-separated ORDER BY list, e.g. sort columns CODE (sort 1) and NAME (sort
		// 2) give "CODE,NAME desc" once the leading comma is stripped.
		List<MetaColumn> ss = mainTable.getSortColumns();
		if (ss != null && !ss.isEmpty()) {
			for(MetaColumn tmp : ss) {
				MetaColumn colmeta = tmp;
				// 1: 升序, 2: 降序
				if(colmeta.getSort() == 1) {
					orderByStr += ("," + colmeta.getBindingDBColumnName());
				}
				else if(colmeta.getSort() == 2) {
					orderByStr += ("," + colmeta.getBindingDBColumnName() + " desc");
				}
			}
			if(!orderByStr.isEmpty()) {
				orderByStr = orderByStr.substring(1);
			}
			else {
				// When sort columns exist but none is marked 1 or 2, ordering falls back to the
				// first display column of the parent data object, not of the child.
				orderByStr = ((MetaColumn) dataObject.getDisplayColumns().get(0)).getBindingDBColumnName();
			}
		}
			
		// The OID is later read from the result by this bound column name rather than by position.
		String oidColumnName = mainTable.getOIDColumn().getBindingDBColumnName();
			
		ps = policy.getQuerySQL(querycolumnsStr, search, filter == null ? null : ItemFilterUtil.getFilterSQL(defaultContext, filter), parentItemData, count, true, isAllRef, searchType, flag, filter);
		// The query's bound values are saved before ps is replaced by the paging wrapper, whose
		// own values are then appended, so the wrapped SQL must place its paging placeholders
		// after the original ones.
		List<Object> params = ps.getPrepareValues();
		if (pageSize > 0) {
			// Paging is applied only for a positive pageSize; for startRow 20 and pageSize 10 the
			// wrapper gets the bounds 20 and 30.
			ps = dbManager.getLimitString(ps.getSQL(), orderByStr, true, startRow, startRow + pageSize);
			params.addAll(ps.getPrepareValues());
		}
		DataTable dt = dbManager.execPrepareQuery(ps.getSQL(), params);
		dt.beforeFirst();
		List<ItemData> oids = new ArrayList<>();
		Long id = 0L;
		// When the result carries an ITEMKEY column found at an index above zero, each row uses
		// its own item key; otherwise every row is tagged with the requested key.
		boolean hasItemKey = dt.getMetaData().findColumnIndexByKey("ITEMKEY") > 0;
		while (dt.next()) {
			String itemkey = key;
			if(hasItemKey) {
				itemkey = dt.getString("ITEMKEY");
			}
			id = TypeConvertor.toLong(dt.getObject(oidColumnName));
			oids.add(new ItemData(itemkey, id));
		}
        return oids;	
	}

	@Override
	public List<ItemData> getParentID(DefaultContext defaultContext, String key, ItemData item) throws Throwable {
		List<ItemData> pds = new ArrayList<ItemData>();
		// A null item or an OID of zero or below returns an empty list without touching the
		// database.
		if (item == null || item.getOID() <= 0) {
			return pds;
		}
		IDBManager dbManager = defaultContext.getDBManager();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(defaultContext, key);
		PrepareSQL ps = policy.getParentIDSQL(item);
		DataTable dt = dbManager.execPrepareQuery(ps.getSQL(), ps.getPrepareValues());
		dt.beforeFirst();
		while (dt.next()) {
			// Each parent row gives the item key in column 0 and the OID in column 1, and every
			// row becomes one parent entry.
			String itemKey = TypeConvertor.toString(dt.getObject(0));
			Long OID = TypeConvertor.toLong(dt.getObject(1));
			pds.add(new ItemData(itemKey, OID));
		}
        return pds;
	}

	@Override
	public List<ItemData> getChildren(DefaultContext defaultContext, String key, int flag, ItemData parentItemData, int limitCount, IItemFilter filter) throws Throwable {
		return getChildren(defaultContext, key, flag, parentItemData, limitCount, filter, false);
	}

	@Override
	public List<ItemData> getChildren(DefaultContext defaultContext, String key, int flag, ItemData parentItemData, int limitCount, IItemFilter filter, boolean showAllRef) throws Throwable {
		// 获取IDBManager 
		IDBManager dbManager = defaultContext.getDBManager();
		// 获取数据字典规则
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(defaultContext, key);
		// 获取子数据字典。由于是复合字典，且顶级字典唯一，所以只要走递归，保证查询的子数据字典唯一
		PrepareSQL ps = policy.getChildrenSQL(parentItemData, filter == null ? null : ItemFilterUtil.getFilterSQL(defaultContext, filter), flag, limitCount, showAllRef, filter);
		DataTable dt = dbManager.execPrepareQuery(ps.getSQL(), ps.getPrepareValues());
		dt.beforeFirst();
		List<ItemData> cs = new ArrayList<>();
		while(dt.next()) {
			// Child rows use the same layout as parent rows, item key in column 0 and OID in
			// column 1, so a child may belong to a different dictionary key than the one
			// requested.
			String itemKey = TypeConvertor.toString(dt.getObject(0));
			long OID = TypeConvertor.toLong(dt.getObject(1));
			cs.add(new ItemData(itemKey, OID));
		}
        return cs;
	}

}
