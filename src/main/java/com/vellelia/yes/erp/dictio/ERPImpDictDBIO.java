/*
 * Routes dictionary reads and enable changes to a pluggable implementation. Each method builds an
 * ERPImplDictPolicy for the item key to get a class name. It writes the request onto the context
 * as named parameters: an action code under "ERPImpDictDBID_action" plus values for that action.
 * It then instantiates the class by reflection as an IMidProcess and runs it on the same context.
 * The returned DataTable, or map of tables, is turned into ItemData or Item objects, and lookup
 * and locate also filter by dictionary rights. The setPara calls must precede process(context),
 * because the process reads its input only from those parameters.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ERPImpDictDBIO extends DictDBIO {

	/**
	 * These action codes tell the reflected process which operation is requested; the fields are
	 * public and not final, so reassigning one changes what every later call sends.
	 */
	public static String action_getChildren = "getChildren";
	public static String action_loadItems = "loadItems";
	public static String action_getParentID = "getParentID";
	public static String action_refreshItemEnable = "refreshItemEnable";
	public static String action_lookup = "lookup";
	public static String action_locate = "locate";

	@Override
	public void enabledDict(DefaultContext context, String itemKey, List<Long> oids, int enable) throws Throwable {
		// The base class applies its own enable change first; only then is the implementation
		// class run, with the OID list passed in its toString form, e.g. "[101, 102]".
		super.enabledDict(context, itemKey, oids, enable);
		String itemKey2 = itemKey;
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey2);
		String className = policy.getImpl();
		context.setPara("ERPImpDictDBID_action", action_refreshItemEnable);
		context.setPara("ERPImpDictDBID_refreshItemEnable_oids", oids.toString());
		context.setPara("ERPImpDictDBID_refreshItemEnable_enable", enable);
		context.setPara("ERPImpDictDBID_loadItems_itemKey", itemKey2);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), className);
		process.process(context);
	}

	@SuppressWarnings("unchecked")
	public List<Item> loadItems(DefaultContext context, String itemKey, List<Long> oids) throws Throwable {
		// Returns null rather than an empty list for null or empty input, and again at the second
		// check.
		if (oids == null || oids.size() == 0) {
			return null;
		}
		// 去掉负数的临时OID
		Iterator<Long> it = oids.iterator();
		// Removal goes through the caller's own list, so the caller sees the negative OIDs gone
		// afterwards, and an unmodifiable list would throw here; e.g. [-1, 5, -3] becomes [5].
		while (it.hasNext()) {
			if (it.next() < 0) {
				it.remove();
			}
		}
		// Catches input made only of temporary OIDs, e.g. [-2, -7], which is empty after the loop.
		if (oids.size() == 0) {
			return null;
		}
		String className = new ERPImplDictPolicy(context, itemKey).getImpl();
		context.setPara("ERPImpDictDBID_action", action_loadItems);
		context.setPara("ERPImpDictDBID_loadItems_oids", oids.toString());
		context.setPara("ERPImpDictDBID_loadItems_itemKey", itemKey);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), className);
		// The process is expected to return a map from table key to the rows read, which ItemUtil
		// turns into Item objects.
		Map<String, DataTable> itemMap = (Map<String, DataTable>) process.process(context);
		return ItemUtil.createItems(context.getVE(), itemKey, itemMap);
	}

	@Override
	public ItemData locate(DefaultContext context, String itemKey, String field, Object value, IItemFilter filter,
			ItemData parent, int orgOpt, boolean ignoreRights) throws Throwable {
		VE ve = context.getVE();
		ItemData item = null;
		String itemKey2 = itemKey;
		ERPImplDictPolicy policy = new ERPImplDictPolicy(context, itemKey2);
		MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(itemKey2);
		// With no field given, keys ending in "__Dic" are searched by Code; other keys use the DB
		// column of the first query column, so such a data object needs at least one query column.
		if (field == null || field.isEmpty()) {
			if (itemKey2.endsWith("__Dic")) {
				field = "Code";
			} else {
				field = metaDataObject.getQueryColumns().get(0).getBindingDBColumnName();
			}
		}
		PrepareSQL filterSQL = (filter == null) ? null : ItemFilterUtil.getFilterSQL(context, filter);
		String className = policy.getImpl();
		context.setPara("ERPImpDictDBID_locate_filterSQL", filterSQL);
		context.setPara("ERPImpDictDBID_action", action_locate);
		context.setPara("ERPImpDictDBID_field", field);
		context.setPara("ERPImpDictDBID_value", value);
		context.setPara("ERPImpDictDBID_locate_itemKey", itemKey2);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), className);
		DataTable otherData = (DataTable) process.process(context);
		// More than one matching row is an error, e.g. two rows with Code=A; zero rows leaves item
		// null.
		if (otherData.size() > 1) {
			throw new RuntimeException(
					"字典" + itemKey2 + "查找字段[" + field + "=" + value + "]时发现多个值.");
		}
		String realItemKey = itemKey2;
		// 次级类型为4时，取关系中最后一层的字典
		if (metaDataObject.getSecondaryType() == 4) {
			MetaLayer layer = metaDataObject.getRelation()
					.get(metaDataObject.getRelation().size() - 1);
			itemKey2 = layer.getItemKey();
			// Metadata is swapped to the last layer, so the OID column read below comes from that
			// layer's main table, and the returned ItemData carries that layer's key, not the
			// requested one.
			metaDataObject = ve.getMetaFactory().getDataObject(itemKey2);
			realItemKey = layer.getItemKey();
		}
		// first() can succeed only for exactly one row, since larger tables were rejected above.
		if (otherData.first()) {
			Object oids = otherData.getObject(metaDataObject.getMainTable().getOIDColumn().getBindingDBColumnName());
			Long oid = TypeConvertor.toLong(oids);
			item = new ItemData(realItemKey, oid);
		}
		// 检查权限
		if ((!ignoreRights) && (item != null)) {
			// Rights are checked against the resolved key, so for secondary type 4 that is the
			// last layer's key; a denied item returns null, the same as no match.
			if (!RightsProviderFactory.getInstance().newRightsProvider(context)
					.getDictRights(item.getItemKey()).hasRights(item.getOID())) {
				item = null;
			}
		}
		return item;
	}

	@Override
	public List<ItemData> lookup(DefaultContext context, String itemKey, String fields, String fuzzyValue,
			IItemFilter extFilter, ItemData curUserData, int searchOpt, int startRow, int maxRows,
			boolean ignoreRights, int checkState) throws Throwable {
		List<ItemData> list = new ArrayList<>();
		String className = new ERPImplDictPolicy(context, itemKey).getImpl();
		PrepareSQL filterSQL = (extFilter == null) ? null : ItemFilterUtil.getFilterSQL(context, extFilter);
		// The filter and searchOpt go under the getChildren parameter names, the latter spelled
		// "ERPImplDictDBID", so the process reads the same names for both actions; curUserData and
		// checkState are not passed on.
		context.setPara("ERPImpDictDBID_getChildren_filterSQL", filterSQL);
		context.setPara("ERPImpDictDBID_action", action_lookup);
		context.setPara("ERPImpDictDBID_lookup_itemKey", itemKey);
		context.setPara("fuzzyFields", fields);
		context.setPara("FuzzyValue", fuzzyValue);
		context.setPara("startRow", startRow);
		context.setPara("maxRows", maxRows);
		context.setPara("ERPImplDictDBID_getChildren_stateMask", searchOpt);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), className);
		DataTable resultTable = (DataTable) process.process(context);
		// A null table gives an empty list, never null.
		if (resultTable == null) {
			return list;
		}
		for (int i = 0; i < resultTable.size(); i++) {
			Long oid = resultTable.getLong(i, "OID");
			// Rows without rights are skipped, so the list can be shorter than maxRows; a new
			// rights provider is created for each row checked.
			if (!ignoreRights && !RightsProviderFactory.getInstance().newRightsProvider(context)
					.getDictRights(itemKey).hasRights(oid)) {
				continue;
			}
			ItemData id = new ItemData(itemKey, oid);
			list.add(id);
		}
		return list;
	}

	@Override
	public List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent,
			int chkOpt, IItemFilter filter) throws Throwable {
		return this.getChildren(context, itemKey, parent, chkOpt, filter, false);
	}

	@Override
	public List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent,
			int searchOpt, IItemFilter filter, boolean ignoreRights) throws Throwable {
		String className = new ERPImplDictPolicy(context, itemKey).getImpl();
		PrepareSQL filterSQL = (filter == null) ? null : ItemFilterUtil.getFilterSQL(context, filter);
		context.setPara("ERPImpDictDBID_getChildren_filterSQL", filterSQL);
		context.setPara("ERPImpDictDBID_getChildren_itemKey", itemKey);
		context.setPara("ERPImpDictDBID_action", action_getChildren);
		// parent must be non-null, since its OID is read unconditionally.
		context.setPara("ERPImpDictDBID_getChildren_ParentID", parent.getOID());
		context.setPara("ERPImplDictDBID_getChildren_stateMask", searchOpt);
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), className);
		DataTable childrenTable = (DataTable) process.process(context);
		// Unlike lookup, a null table from the process is not handled here, and the rows become
		// ItemData without any rights check.
		List<ItemData> childrens = new ArrayList<>(childrenTable.size());
		for (int i = 0; i < childrenTable.size(); i++) {
			Long oid = childrenTable.getLong(i, "OID");
			ItemData id = new ItemData(itemKey, oid);
			childrens.add(id);
		}
		return childrens;
	}

	public List<ItemData> getParentID(DefaultContext context, String itemKey, ItemData childID) throws Throwable {
		List<ItemData> list = new ArrayList<>();
		// OID 0 gives an empty list without running the process; a null OID would throw here.
		if (childID.getOID().equals(0L)) {
			return list;
		}
		// Only the child OID is passed for this action; no item key parameter is set.
		context.setPara("ERPImpDictDBID_action", action_getParentID);
		context.setPara("ERPImpDictDBID_getParentID_childID", childID.getOID());
		String className = new ERPImplDictPolicy(context, itemKey).getImpl();
		IMidProcess process = (IMidProcess) ReflectHelper.newInstance(context.getVE(), className);
		DataTable resultTable = (DataTable) process.process(context);
		if (resultTable != null) {
			for (int i = 0; i < resultTable.size(); i++) {
				Long oid = resultTable.getLong(i, "OID");
				ItemData id = new ItemData(itemKey, oid);
				list.add(id);
			}
		} else {
			// A null table yields a single item with OID 0 instead of an empty list.
			list.add(new ItemData(itemKey, 0L));
		}

		return list;
	}

	@Override
	public long getLookupCount(DefaultContext context, String itemKey, String fields, String fuzzyValue,
			IItemFilter extFilter, ItemData curUserID, int maxItemCount, boolean ignoreRights, int checkState)
			throws Throwable {
		// Arguments are passed to lookup by position. maxItemCount lands in searchOpt, 0 in
		// startRow, and 99999999 in maxRows, so the count is the size of one very large page.
		List<ItemData> result = this.lookup(context, itemKey, fields, fuzzyValue, extFilter, curUserID,
				maxItemCount, 0, 99999999, ignoreRights, checkState);
		// The count is taken after lookup's rights filtering, so rows the user may not see are not
		// counted.
		return result.size();
	}

}
