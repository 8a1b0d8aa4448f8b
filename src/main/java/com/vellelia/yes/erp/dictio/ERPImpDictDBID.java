/*
 * Hands each dictionary operation to an IMidProcess whose class name comes from ERPImplDictPolicy
 * for the item key, and converts the DataTable it returns into Item or ItemData objects. Inputs
 * travel as context parameters. Each call stores one of the action names under
 * "ERPImpDictDBID_action" together with its own arguments, and sets all of them before process is
 * called. The process is instantiated through ReflectHelper on every call. enabledDict runs the
 * base class's handling first and then notifies the implementation.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.dict.io.DictDBIO;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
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
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ERPImpDictDBID extends DictDBIO {
	/**
	 * The action names are stored under "ERPImpDictDBID_action" so that one implementation class
	 * can tell which operation is requested.
	 */
	public static String action_getChildren = "getChildren";
	
	public static String action_loadItems = "loadItems";
	
	public static String action_getParentID = "getParentID";
	
	public static String action_refreshItemEnable = "refreshItemEnable";
	
	public static String action_lookup = "lookup";
	
	public static String action_locate = "locate";
	
	@Override
	public void enabledDict(DefaultContext context, String itemKey, List<Long> oids, int enable) throws Throwable {
		//先调用框架的处理
		super.enabledDict(context, itemKey, oids, enable);
		
		//再调用字典策略中配置的实现类进行后处理
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey);
		// The OID list reaches the implementation in its toString form, for example "[5, 7]". The
		// item key is passed under the loadItems parameter name.
		String impl = policy.getImpl();
		
		context.setPara("ERPImpDictDBID_action", action_refreshItemEnable);
		context.setPara("ERPImpDictDBID_refreshItemEnable_oids", oids.toString());
		context.setPara("ERPImpDictDBID_refreshItemEnable_enable", enable);
		context.setPara("ERPImpDictDBID_loadItems_itemKey", itemKey);
		
		IMidProcess midProcess = (IMidProcess) com.vellelia.yes.tools.util.ReflectHelper.newInstance(context.getVE(), impl);
		midProcess.process(context);
	}
	
	/**
	 * Negative OIDs are removed from the caller's list, and null is returned when the list is
	 * null, empty, or has no OIDs left.
	 */
	public List<Item> loadItems(DefaultContext context, String itemKey, List<Long> oids) throws Throwable {
		if (oids == null || oids.size() == 0) {
			return null;
		}
		
		for (Iterator<Long> it = oids.iterator(); it.hasNext();) {
			long oid = it.next();
			if (oid < 0L) {
				it.remove();
			}
		}
		if (oids.size() == 0) {
			return null;
		}
		
		//由字典策略中配置的实现类加载数据
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey);
		String impl = policy.getImpl();
		
		context.setPara("ERPImpDictDBID_action", action_loadItems);
		context.setPara("ERPImpDictDBID_loadItems_oids", oids.toString());
		context.setPara("ERPImpDictDBID_loadItems_itemKey", itemKey);
		IMidProcess midProcess = (IMidProcess) com.vellelia.yes.tools.util.ReflectHelper.newInstance(context.getVE(), impl);
		// The returned table must carry OID, NodeType, ParentID, Enable and Name columns, plus a
		// column for each display column key. Items follow its row order, not the order of oids.
		DataTable result = (DataTable) midProcess.process(context);
		
		VE ve = context.getVE();
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		String mainTableKey = dataObject.getMainTableKey();
		List<MetaColumn> cols = dataObject.getDisplayColumns();
		List<Item> items = new ArrayList<Item>();
		for (int i = 0; i < result.size(); ++i) {
			Item item = new Item();
			ItemTableBase table = new ItemTableBase(itemKey);
			table.setKey(mainTableKey);
			ItemRow row = new ItemRow();
			row.setValue("OID", result.getLong(i, "OID"));
			row.setValue("NodeType", result.getInt(i, "NodeType"));
			row.setValue("ParentID", result.getLong(i, "ParentID"));
			row.setValue("Enable", result.getLong(i, "Enable"));
			for (int j = 0; j < cols.size(); ++j) {
				String key = cols.get(j).getKey();
				row.setValue(key, result.getObject(i, key));
			}
			table.addItemRow(row);
			item.addItemTableBase(table, true);
			// The caption is the Name column alone and is not built from the display columns.
			item.setCaption(result.getString(i, "Name"));
			items.add(item);
		}
		
		return items;
	}
	
	@Override
	public ItemData locate(DefaultContext context, String itemKey, String field, Object value, IItemFilter filter, ItemData parent, int stateMask , boolean ignoreRights) throws Throwable {
		VE ve = context.getVE();
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey);
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		
		// When no field is given, items whose key ends with "__Dic" are searched by Code, and all
		// others by the DB column of the first query column.
		if (field == null || field.isEmpty()) {
			if (itemKey.endsWith("__Dic")) {
				field = "Code";
			} else {
				field = dataObject.getQueryColumns().get(0).getBindingDBColumnName();	
			}
		}
		
		PrepareSQL filterSql = filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter);
		
		String impl = policy.getImpl();
		context.setPara("ERPImpDictDBID_locate_filterSQL", filterSql);
		
		context.setPara("ERPImpDictDBID_action", action_locate);
		context.setPara("ERPImpDictDBID_field", field);
		context.setPara("ERPImpDictDBID_value", value);
		context.setPara("ERPImpDictDBID_locate_itemKey", itemKey);
		IMidProcess midProcess = (IMidProcess) com.vellelia.yes.tools.util.ReflectHelper.newInstance(context.getVE(), impl);
		DataTable result = (DataTable) midProcess.process(context);
		// More than one match is an error. If locating Code=A01 returns two rows, a
		// RuntimeException naming the dictionary, field and value is thrown.
		if (result.size() > 1) {
			String msg = "字典" + itemKey + "查找字段[" + field + "=" + value + "]时发现多个值.";
			throw new RuntimeException(msg);
		}
		
		String implDictKey = itemKey;
		
		// For a data object of secondary type 4, the OID column and item key come from the last
		// entry in its relation list, so the returned ItemData refers to that dictionary.
		if (dataObject.getSecondaryType() == 4) {
			MetaLayer lastRelation = dataObject.getRelation().get(dataObject.getRelation().size()-1);
			dataObject = ve.getMetaFactory().getDataObject(lastRelation.getItemKey());
			implDictKey = lastRelation.getItemKey();
		}
		
		ItemData result2 = null;
		if (result.first()) {			
			long oid = TypeConvertor.toLong(result.getObject(dataObject.getMainTable().getOIDColumn().getBindingDBColumnName()));
			result2 = new ItemData(implDictKey, oid);
		}
		
		// Row-level rights are checked on the resolved key and OID. Without them the result is
		// null, the same as when nothing matches.
		if (!ignoreRights && result2 != null) {
			//判断行级权限
			IRightsProvider rightProvider = RightsProviderFactory.getInstance().newRightsProvider(context);
			boolean hasRights = rightProvider.getDictRights(result2.getItemKey()).hasRights(result2.getOID());
			if (!hasRights){
				result2 = null;
			}
		}
		
		return result2;
	}
	
	public List<ItemData> lookup(DefaultContext context, String itemKey, String quickSearchItems, String quickSearchStr, IItemFilter filter, ItemData parent, int stateMask, int pageIndex, int pageSize, boolean ignoreRights) throws Throwable {
		List<ItemData> items = new ArrayList<ItemData>();
		
		//由字典策略中配置的实现类进行查找
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey);
		String impl = policy.getImpl();
		// The filter SQL is passed under the getChildren parameter name. pageIndex goes in as
		// startRow and pageSize as maxRows.
		context.setPara("ERPImpDictDBID_getChildren_filterSQL", (filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter)));
		
		context.setPara("ERPImpDictDBID_action", action_lookup);
		context.setPara("ERPImpDictDBID_lookup_itemKey", itemKey);
		context.setPara("fuzzyFields", quickSearchItems);
		context.setPara("fuzzyValue", quickSearchStr);
		context.setPara("startRow", pageIndex);
		context.setPara("maxRows", pageSize);
		context.setPara("EHRImplDictDBID_getChildren_stateMask", stateMask);
		
		IMidProcess midProcess = (IMidProcess) com.vellelia.yes.tools.util.ReflectHelper.newInstance(context.getVE(), impl);
		DataTable result = (DataTable) midProcess.process(context);
		// A null table from the implementation yields an empty list.
		if (result == null) {
			return items;
		}
		
		for (int i = 0; i < result.size(); ++i) {
			Long eachOID = result.getLong(i, "OID");
			items.add(new ItemData(itemKey, eachOID));
		}
		
		return items;
	}
	
	/**
	 * This overload calls the full getChildren with asyncDisplay set to false.
	 */
	public List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent, int stateMask, IItemFilter filter) throws Throwable {
		return getChildren(context, itemKey, parent, stateMask, filter, false);
	}

	@Override
	public List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent, int stateMask, IItemFilter filter , boolean asyncDisplay) throws Throwable {
		//由字典策略中配置的实现类取下级节点
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey);
		String impl = policy.getImpl();
		context.setPara("ERPImpDictDBID_getChildren_filterSQL", (filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter)));
		
		context.setPara("ERPImpDictDBID_getChildren_itemKey", itemKey);
		
		context.setPara("ERPImpDictDBID_action", action_getChildren);
		// parent must not be null, since its OID is passed as the parent ID. Unlike in lookup, a
		// null result table is not handled here.
		context.setPara("ERPImpDictDBID_getChildren_ParentID", parent.getOID());
		
		context.setPara("EHRImplDictDBID_getChildren_stateMask", stateMask);
		
		IMidProcess midProcess = (IMidProcess) com.vellelia.yes.tools.util.ReflectHelper.newInstance(context.getVE(), impl);
		DataTable result = (DataTable) midProcess.process(context);
		List<ItemData> items = new ArrayList<ItemData>(result.size());
		for (int i = 0; i < result.size(); ++i) {
			Long eachOID = result.getLong(i, "OID");
			items.add(new ItemData(itemKey, eachOID));
		}
		
		return items;
	}

	/**
	 * An OID of 0 returns an empty list without calling the implementation. When the
	 * implementation returns null, the parent is taken to be OID 0. Here the parameters are set
	 * before the policy is created.
	 */
	public List<ItemData> getParentID(DefaultContext context, String itemKey, ItemData child) throws Throwable {
		List<ItemData> result = new ArrayList<ItemData>();
		if (child.getOID().equals(0L)) {
			return result;
		}
		
		context.setPara("ERPImpDictDBID_action", action_getParentID);
		context.setPara("ERPImpDictDBID_getParentID_childID", child.getOID());
		
		//由字典策略中配置的实现类取上级节点
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey);
		String impl = policy.getImpl();
		IMidProcess midProcess = (IMidProcess) com.vellelia.yes.tools.util.ReflectHelper.newInstance(context.getVE(), impl);
		DataTable dt = (DataTable) midProcess.process(context);
		
		if (dt == null) {
			result.add(new ItemData(itemKey, 0L));
		} else {
			for (int i = 0; i < dt.size(); i++) {
				Long oid = dt.getLong(i, "OID");			
				result.add(new ItemData(itemKey, oid));
			}
		}
		return result;
	}
}
