/*
 * Forwards dictionary operations to an implementation class that ERPImplDictPolicy picks for the
 * item key: enabling items, loading items, locating one item, fuzzy lookup and its count, and
 * fetching children and parents. Each method writes its arguments into the context as named
 * parameters, sets "ERPImpDictDBID_action" to one of the action names, creates the implementation
 * reflectively as an IMidProcess and runs it with that context. It then resets the action to
 * empty. The process receives only the context, so these parameters are its whole input, and they
 * stay in the context after the call. Its return value, a HashMap or a DataTable, is turned into
 * Item or ItemData objects.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.dict.io.DictDBIO;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.dict.ItemUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ERPImpDictDBIO extends DictDBIO{

	/**
	 * Action names written to "ERPImpDictDBID_action", so the single process class can tell which
	 * request it is serving.
	 */
	public static String action_getChildren = "getChildren";
	public static String action_loadItems = "loadItems";
	public static String action_getParentID = "getParentID";
	public static String action_refreshItemEnable = "refreshItemEnable";
	public static String action_lookup = "lookup";
	public static String action_locate = "locate";
	
	@Override
	public void enabledDict(DefaultContext context, String itemKey, List<Long> items, int enable) throws Throwable {
		// The base class does its own enable work first; only then is the implementation process
		// told about the same ids.
		super.enabledDict(context, itemKey, items, enable);

		ERPImplDictPolicy ePolicy = new ERPImplDictPolicy(context, itemKey);
		String act = ePolicy.getImpl();
		context.setPara("ERPImpDictDBID_action", action_refreshItemEnable);
		// List.toString gives a bracketed, comma-separated text such as "[101, 102]", which the
		// process receives instead of the list itself.
		context.setPara("ERPImpDictDBID_refreshItemEnable_oids", items.toString());
		context.setPara("ERPImpDictDBID_refreshItemEnable_enable", enable);
		// The item key is stored under the loadItems parameter name, not under a refreshItemEnable
		// one.
		context.setPara("ERPImpDictDBID_loadItems_itemKey", itemKey);
		
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), act);
		process.process(context);
		context.setPara("ERPImpDictDBID_action", "");
	}

	@SuppressWarnings("unchecked")
	public List<Item> loadItems(DefaultContext context, String itemKey, List<Long> ids) throws Throwable {
		if(ids == null || ids.size() == 0){
			return null;
		}
		// negative OIDs are dropped before loading
		Iterator<Long> it = ids.iterator();
		while (it.hasNext()) {
			long oid = it.next();
			if(oid < 0){
				it.remove();
			}
		}
		if(ids.size() == 0){
			return null;
		}
		ERPImplDictPolicy ePolicy = new ERPImplDictPolicy(context, itemKey);
		String act = ePolicy.getImpl();
		context.setPara("ERPImpDictDBID_action", action_loadItems);
		// For ids [5, 9] the process receives the text "[5, 9]".
		context.setPara("ERPImpDictDBID_loadItems_oids", ids.toString());
		context.setPara("ERPImpDictDBID_loadItems_itemKey", itemKey);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), act);
		Object result = process.process(context);
		context.setPara("ERPImpDictDBID_action", "");
		// The process result must be a HashMap that ItemUtil can turn into items for this key.
		return (List<Item>)ItemUtil.createItems(context.getVE(), itemKey, (HashMap) result);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public ItemData locate(DefaultContext context, String itemKey,
			String field, Object value, IItemFilter filter, ItemData locateFrom, int depth,
			boolean appendRights, int stateMask, String itemType, String relateItemKey)
			throws Throwable {
		VE ve = context.getVE();
		ERPImplDictPolicy ePolicy = new ERPImplDictPolicy(context, itemKey);
		MetaDataObject itemMeta = ve.getMetaFactory().getDataObject(itemKey);
		// With no field given, keys ending in "__Dic" search by Code. Other dictionaries search by
		// the database column of their first query column.
		if (field == null || field.isEmpty()) {
			if (itemKey.endsWith("__Dic")) {
                field = "Code";
            } else {
                field = ((MetaColumn) itemMeta.getQueryColumns().get(0)).getBindingDBColumnName();
            }
		}
		
		// A null filter passes a null filter SQL to the process.
		PrepareSQL filterSQL = (filter == null) ? null : ItemFilterUtil.getFilterSQL(context, filter);
		String act = ePolicy.getImpl();
		context.setPara("ERPImpDictDBID_locate_filterSQL", filterSQL);
		context.setPara("ERPImpDictDBID_action", action_locate);
		context.setPara("ERPImpDictDBID_field", field);
		context.setPara("ERPImpDictDBID_value", value);
		context.setPara("ERPImpDictDBID_locate_itemKey", itemKey);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), act);
		Object obod = process.process(context);
		context.setPara("ERPImpDictDBID_action", ""); 
		DataTable dt = (DataTable) obod;
		int size = dt.size();
		// One match at most is allowed. Two or more rows throw, with the field and value in the
		// message.
		if (size > 1) {
			throw new RuntimeException("字典" + itemKey + "查找字段[" + field + "=" + value + "]时发现多个值.");
        }
		String retItemKey = itemKey;
		// For secondary type 4 the returned item belongs to the last layer in the relation list,
		// so both the item key and the OID column are taken from that layer's data object.
		if (itemMeta.getSecondaryType().intValue() == 4) {
            MetaLayer relation = (MetaLayer) itemMeta.getRelation().get(itemMeta.getRelation().size() - 1);
            itemMeta = ve.getMetaFactory().getDataObject(relation.getItemKey());
            retItemKey = relation.getItemKey();
        }
		String idColumn = itemMeta.getMainTable().getOIDColumn().getBindingDBColumnName();
		ItemData itemData = null;
		// No rows leaves itemData null, so the method returns null.
		if (dt.first()) {
            long oid = TypeConvertor.toLong(dt.getObject(idColumn));
            itemData = new ItemData(retItemKey, oid);
        }
		// Read rights are checked only when appendRights is false. An item the user may not read
		// is returned as null, the same as "not found".
		if (!appendRights && (itemData != null) &&
                !(RightsProviderFactory.getInstance().newRightsProvider(context)).getDictRights(itemData.getItemKey()).hasRead(itemData.getOID())) {
            itemData = null;
        }
		return itemData;
	}
	
	public List<ItemData> lookup(DefaultContext context, String itemKey,
			String lookupFields, String lookupValue, IItemFilter filter,
			ItemData parent, int depth, int stateMask, int topN,
			int level, boolean appendRights, int pageSize, String itemType,
			String relateItemKey) throws Throwable {
		List<ItemData> list = new ArrayList<>();
		ERPImplDictPolicy ePolicy = new ERPImplDictPolicy(context, itemKey);
		String act = ePolicy.getImpl();
		PrepareSQL filterSQL = (filter == null) ? null : ItemFilterUtil.getFilterSQL(context, filter);
		// The filter SQL and state mask go under the getChildren parameter names, and the mask key
		// is spelled "ERPImplDictDBID", so the process reads them there for lookups too.
		context.setPara("ERPImpDictDBID_getChildren_filterSQL", filterSQL);
		context.setPara("ERPImpDictDBID_action", action_lookup);
		context.setPara("ERPImpDictDBID_lookup_itemKey", itemKey);
		context.setPara("fuzzyFields", lookupFields);
		context.setPara("FuzzyValue", lookupValue);
		// topN is passed as the start row and level as the row limit. Parent, depth, pageSize,
		// appendRights, itemType and relateItemKey are not passed on.
		context.setPara("startRow", topN);
		context.setPara("maxRows", level);
		context.setPara("ERPImplDictDBID_getChildren_stateMask", stateMask);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), act);
		Object obod = process.process(context);
		context.setPara("ERPImpDictDBID_action", ""); 
		DataTable dt = (DataTable) obod;
		// A null table from the process means no matches and gives an empty list.
		if(dt == null){
			return list;
		}
		for(int i=0; i< dt.size();i++){
			// The id is read from a column named "OID", whatever the dictionary's own OID column
			// is.
			Long oid = dt.getLong(i, "OID");
			 list.add(new ItemData(itemKey, oid));
		}
		return list;
	}
	
	public List<ItemData> getChildren(DefaultContext context, String itemKey,
			int depth, ItemData parent, int stateMask, IItemFilter filter,
			String itemType, String relateItemKey) throws Throwable {
		// This overload always passes false for appendRights.
		return getChildren(context, itemKey, depth, parent, stateMask, filter, false, itemType, relateItemKey);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ItemData> getChildren(DefaultContext context, String itemKey,
			int depth, ItemData parent, int stateMask, IItemFilter filter,
			boolean appendRights, String itemType, String relateItemKey)
					throws Throwable {
		
		ERPImplDictPolicy ePolicy = new ERPImplDictPolicy(context, itemKey);
		String act = ePolicy.getImpl();
		PrepareSQL filterSQL = (filter == null) ? null : ItemFilterUtil.getFilterSQL(context, filter);
		context.setPara("ERPImpDictDBID_getChildren_filterSQL", filterSQL);
		context.setPara("ERPImpDictDBID_getChildren_itemKey", itemKey);
		context.setPara("ERPImpDictDBID_action", action_getChildren);
		// parent must not be null; only its OID is sent as the parent id.
		context.setPara("ERPImpDictDBID_getChildren_ParentID", parent.getOID());
		context.setPara("ERPImplDictDBID_getChildren_stateMask", stateMask);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), act);
		Object obod = process.process(context);
		context.setPara("ERPImpDictDBID_action", ""); 
		// The process must return a DataTable here, since its size sets the list's initial
		// capacity before any rows are read.
		List<ItemData> list = new ArrayList<>(((DataTable) obod).size());
		DataTable dt = (DataTable) obod;
		for(int i=0; i< dt.size();i++){
			Long oid = dt.getLong(i, "OID");
			ItemData itemData = new ItemData(itemKey, oid);
			list.add(itemData);
		}
		return list;
	}
	
	public List<ItemData> getParentID(DefaultContext context, String itemKey, ItemData itemData) throws Throwable {
		List<ItemData> list = new ArrayList<>();
		// An item with OID 0 is the root, so it has no parents and the list is empty.
		if (itemData.getOID().equals(0L)) {
            return list;
        }
		// Unlike the other methods, the parameters are set before the policy object is created.
		context.setPara("ERPImpDictDBID_action", action_getParentID);
		context.setPara("ERPImpDictDBID_getParentID_childID", itemData.getOID());
		ERPImplDictPolicy ePolicy = new ERPImplDictPolicy(context, itemKey);
		String act = ePolicy.getImpl();
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), act);
		Object obod = process.process(context);
		context.setPara("ERPImpDictDBID_action", ""); 
		DataTable dt = (DataTable) obod;
		// An empty, non-null table gives an empty list, not the root entry.
		if(dt == null){
			list.add(new ItemData(itemKey,0L));// 默认字典为树形的时候，根节点OID为0
		}else{
			for(int i=0; i< dt.size();i++){
				Long oid = dt.getLong(i, "OID");
				 list.add(new ItemData(itemKey, oid));
			}
		}
		return list;
	}

	public long getLookupCount(DefaultContext context, String itemKey,
			String lookupFields, String lookupValue, IItemFilter filter,
			ItemData parent, int stateMask, boolean appendRights, 
			int pageSize, int depth, String itemType, String relateItemKey)	throws Throwable {
		// The count is the size of a full lookup from row 0 with a limit of 99999999, so every
		// matching id is loaded just to be counted.
		return lookup(context, itemKey, lookupFields, lookupValue, filter, parent, depth, stateMask, 0, 99999999, appendRights, pageSize, itemType, relateItemKey).size();
	}
}
