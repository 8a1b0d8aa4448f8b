/*
 * Turns dictionary records into Item objects and lists of child ItemData by running SQL that a
 * dictionary policy builds for the item key. Each query first gets a cluster condition appended.
 * getAllItems also limits rows by the operator's dictionary rights and by a global rights filter.
 * loadItems and getAllItems pass their per-table DataTables to buildItems, which groups main-table
 * rows and sub-table rows by OID and sets each caption through buildCaption. getAllItems and
 * getChildren turn an optional UI filter into SQL through createFilterSQL, which resolves the
 * filter class configured on a form's MetaDictView component.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.dict.DictItemGlobalRightFilterUtil;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yes.mid.dict.io.DictDBIO;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.dict.IExtFilter;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 该类重写loadItems和getAllItems方法
public class ERPDictViewCompDictDBIO extends DictDBIO {

	/**
	 * Returns null for a null or empty list, and also when every OID is negative. Negative OIDs
	 * are removed from the caller's own list, so the list passed in is changed. The remaining OIDs
	 * set the order of the result.
	 */
	public List<Item> loadItems(DefaultContext context, String itemKey, List<Long> oids) throws Throwable {
		if (oids == null || oids.size() == 0)
			return null;
		for (Iterator<Long> it = oids.iterator(); it.hasNext();)
			if (it.next().longValue() < 0L)
				it.remove();
		if (oids.size() == 0)
			return null;
		final VE ve = context.getVE();
		final IDBManager dbManager = context.getDBManager();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		// Keyword escaping goes through the database manager. If escaping throws, the stack trace
		// is printed and the name is used unescaped.
		policy.setEscapeCallback(new IEscapeCallback() {
			public String call(String originString) {
				try {
					return dbManager.keyWordEscape(originString);
				} catch (Throwable e) {
					e.printStackTrace();
					return originString;
				}
			}
		});
		// The policy returns one statement per table key. Each is run with that table's column
		// metadata, and the results are collected by table key for buildItems.
		Map<String, PrepareSQL> tables = policy.getItemSQL(oids);
		HashMap<String, DataTable> dataTables = new HashMap<String, DataTable>();
		PrepareSQL mainSQL = null;
		MetaDataObject obj = ve.getMetaFactory().getDataObject(itemKey);
		String tableKey = null;
		MetaTable metaTable = null;
		String primaryKey = null;
		for (Iterator<String> it = tables.keySet().iterator(); it.hasNext();) {
			tableKey = it.next();
			mainSQL = tables.get(tableKey);
			String clusterCondition = ClusterUtil.createClusterCondition(context, itemKey, mainSQL);
			String sql = DBUtil.appendSQLFilter(mainSQL.getSQL(), clusterCondition);
			dataTables.put(tableKey, dbManager.execPrepareQuery(sql, new MetaTableColumnMetaData(obj.getTable(tableKey)), mainSQL.getPrepareValues()));
		}
		// buildItems returns items in HashMap order, so they are sorted here by each ID's position
		// in oids. For oids [30, 10, 20] the result is ordered 30, 10, 20. An ID missing from oids
		// gets index -1 and sorts before all others.
		List<Item> list2 = buildItems(ve, itemKey, dataTables);
		list2.sort(new Comparator<Item>() {
			protected int compareByIdOrder(Item item1, Item item2) {
				long id1 = item1.getID();
				long id2 = item2.getID();
				
				// indexOf boxes the long ID to Long and scans the list, so each comparison takes
				// time linear in the number of OIDs.
				int index1 = oids.indexOf(id1);
				int index2 = oids.indexOf(id2);
				
				if (index1 == index2) {
                    return 0;
                }
                else if (index1 > index2) {
                    return 1;
                }
                else {
                    return -1;
                }
			}
		
			@Override
			public int compare(Item o1, Item o2) {
				return compareByIdOrder(o1, o2);
			}
		});
		return list2;
	}

	// 该方法的功能是获取所有的item数据
	public List<Item> getAllItems(DefaultContext context, String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		// A null filter adds no condition. Otherwise createFilterSQL may still return null when no
		// filter SQL is produced.
		PrepareSQL filterSQL = filter == null ? null : createFilterSQL(context, filter);
		MidVE ve = context.getVE();
		IDBManager db = context.getDBManager();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		ItemTableMetaDatas metaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, itemKey);
		// The policy gives the main table's statement; the rights are added below.
		Map<String, PrepareSQL> sqls = Collections.singletonMap(metaDatas.getMainTable().getKey(), policy.getAllItemSQL(filterSQL, stateMask, true));
		HashMap<String, DataTable> sets = new HashMap<String, DataTable>();
		PrepareSQL mainSQL = null;
		IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(context);
		PrepareSQL rightsSQL = null;
		// When the operator lacks full rights on this dictionary, rows are limited to the OIDs
		// returned by the rights subquery.
		if (!rightsProvider.getDictRights(itemKey).hasAllRights())
			rightsSQL = OperatorRightsUtil.getDictRightSQL(context.getVE(), itemKey);
		String oidKey;
		ItemTableMetaData tmd = null;
		String mainTableKey = metaDatas.getMainTable().getKey();
		int resultCount = 0;
		// sqls holds only the main table's statement, so this loop runs once and oidKey is always
		// the main table's OID column.
		for (Iterator iterator = sqls.keySet().iterator(); iterator.hasNext();) {
			String tableKey = (String) iterator.next();
			mainSQL = sqls.get(tableKey);
			tmd = metaDatas.get(tableKey);
			if (tableKey.equals(mainTableKey))
				oidKey = tmd.getOIDColumnName();
			else
				oidKey = tmd.getSOIDColumnName();
				// The order matters. The cluster condition goes in first, then the rights IN
				// clause, then the global rights filter, which is joined with " and " or " where "
				// depending on whether the SQL already has a WHERE.
				String clusterCondition = ClusterUtil.createClusterCondition(context, itemKey, mainSQL);
				String sql = DBUtil.appendSQLFilter(mainSQL.getSQL(), clusterCondition);
				// The rights parameters are appended to this list in the same order as their
				// placeholders are appended to the SQL, so the positional bindings stay aligned.
				List<Object> params = mainSQL.getPrepareValues();
				if (rightsSQL != null) {
					sql = sql + " AND " + oidKey + " IN (" + rightsSQL.getSQL() + ")";
					params.addAll(rightsSQL.getPrepareValues());
				}
				StringBuilder tmpSQL = new StringBuilder(1024);
				DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, itemKey, tmpSQL, "", oidKey);
				if (0 != tmpSQL.length()) {
					sql += DBUtil.containWhere(sql) ? " and " : " where ";
					sql += tmpSQL.toString();
				}
				// Unlike loadItems, this query passes no column metadata.
				sets.put(tableKey, db.execPrepareQuery(sql, params));
		}
		return buildItems(ve, itemKey, sets);
	}
	
	/**
	 * Builds one Item per positive main-table OID, holding a main ItemTableBase with a single row.
	 * Only columns marked as cached are copied. Sub-table rows are then attached to the item whose
	 * OID equals the row's SOID, with one ItemTableBase per sub-table created on first use. A
	 * later main row with the same OID replaces the earlier item. tableTotal must contain the main
	 * table key.
	 */
	private List<Item> buildItems(VE ve, String itemKey, HashMap<String, DataTable> tableTotal) throws Throwable {
		long ItemOID = 0L;
		ItemRow row = null;
		List<Item> items = null;
		HashMap<Long, Item> itemSet = new HashMap<Long, Item>();
		MetaDataObject obj = ve.getMetaFactory().getDataObject(itemKey);
		String mainTableKey = obj.getMainTableKey();
		DataTable mainTableData = tableTotal.get(mainTableKey);
		MetaTable mainTable = obj.getTable(mainTableKey);
		int tableMode = mainTable.getTableMode();
		MetaColumn columnObj = mainTable.getOIDColumn();
		String oidColumn = columnObj.getBindingDBColumnName();
		mainTableData.beforeFirst();
		//根据表中的特性缓存（cache）列，生成ItemRow对象
		while (mainTableData.next()) // 根據主表的數據構建itemList
		{
			row = new ItemRow();
			for (Iterator<MetaColumn> it = mainTable.iterator(); it.hasNext();) {
				MetaColumn c= it.next();
				if(c.getCache()){//只对特性为“缓存”的列进行查询
					row.setValue(c.getKey(), mainTableData.getObject(c.getBindingDBColumnName()));
				}
			}
			ItemOID = TypeConvertor.toLong(mainTableData
					.getObject(oidColumn));
			// A row with a zero or negative OID is dropped after its values have been read.
			if (ItemOID <= 0L)
				continue;
			ItemTableBase itemTable = new ItemTableBase(itemKey);
			itemTable.setKey(mainTableKey);
			itemTable.setTableMode(tableMode);
			itemTable.addItemRow(row);
			Item item = new Item();
			item.addItemTableBase(itemTable, true);
			itemSet.put(Long.valueOf(ItemOID), item);
		}
		// 查出subtable的数据，然后放到itemList对应的item里
		for (Iterator<String> it = tableTotal.keySet().iterator(); it.hasNext();) {
			String subTableKey = it.next();
			ItemTableBase itemTable;
			boolean isMainTable = mainTableKey.equalsIgnoreCase(subTableKey);
			if (isMainTable)
				continue;
			MetaTable subTable = obj.getTable(subTableKey);
			tableMode = subTable.getTableMode();
			MetaColumn fkObj = subTable.getSOIDColumn();
			String fkColumn3 = fkObj.getBindingDBColumnName();
			DataTable table = tableTotal.get(subTableKey);
			
			table.beforeFirst();
			while (table.next()) {
				row = new ItemRow();
				for (Iterator<MetaColumn> it2 = subTable.iterator(); it2.hasNext();) {
					MetaColumn c= it2.next();
					if(c.getCache()){//只对特性为“缓存”的列进行查询
						row.setValue(c.getKey(), table.getObject(c.getBindingDBColumnName()));
					}
				}
				ItemOID = TypeConvertor.toLong(table.getObject(fkColumn3));
				// Sub-table rows whose SOID is zero or negative are dropped in the same way.
				if (ItemOID <= 0L)
					continue;
				Item item = itemSet.get(Long.valueOf(ItemOID));
				itemTable = item.getItemTable(subTableKey);
				if (itemTable == null) {
					itemTable = new ItemTableBase(itemKey);
					itemTable.setKey(subTableKey);
					itemTable.setTableMode(tableMode);
					item.addItemTableBase(itemTable, isMainTable);
				}
				itemTable.addItemRow(row);
			}
		}
		// 将数据放到items中赋予ItemList,同事计算item的caption并赋值进去
		items = new ArrayList<Item>();
		// The result follows the HashMap's iteration order, not the query's row order.
		for (Item item : itemSet.values()) {
			item.setCaption(buildCaption(ve, item, obj
					.getDisplayColumnsStr()));
			items.add(item);
		}
		return items;
	}
	/**
	 * Splits the display column string on ";" and joins the item's values with single spaces. For
	 * "Code;Name" with values A01 and Bolt, the caption is "A01 Bolt". A blank or null string
	 * falls back to the Code and Name values joined the same way.
	 */
	private String buildCaption(VE ve, Item item, String columnStr) {
		StringBuffer sb = new StringBuffer();
		List<String> columnName = null;

		if (!StringUtil.isBlankOrNull(columnStr)) {
			columnName = Arrays.asList(columnStr.split(";"));
		}
		if (columnName != null && columnName.size() > 0) {
			for (int i = 0; i < columnName.size(); i++) {
				if (i > 0) {
					sb.append(" ");
				}
				sb.append(TypeConvertor.toString(item.getValue(columnName
						.get(i))));
			}
		} else {
			sb.append(TypeConvertor.toString(item.getValue("Code"))).append(" ")
					.append(TypeConvertor.toString(item.getValue("Name")));
		}

		return sb.toString();
	}
	@Override
	public List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parentItemData, int stateMask,
			IItemFilter filter, boolean asyncDisplay) throws Throwable {
		// The policy builds the child query from the parent, the filter and the state mask. The
		// cluster condition uses the parent's item key, not itemKey.
		PrepareSQL filterSQL = (filter == null ? null : createFilterSQL(context, filter));
		
		IDBManager db = context.getDBManager();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		PrepareSQL childrenSQL = policy.getChildrenSQL(parentItemData, filterSQL, stateMask, asyncDisplay);
		String clusterCondition = ClusterUtil.createClusterCondition(context, parentItemData.getItemKey(), childrenSQL);
		String sql = DBUtil.appendSQLFilter(childrenSQL.getSQL(), clusterCondition);
		DataTable childrenTable = db.execPrepareQuery(sql, childrenSQL.getPrepareValues());
		childrenTable.beforeFirst();
		List<ItemData> children = new ArrayList<ItemData>();

		// Column 0 of each row is read as the child's item key and column 1 as its OID, so the
		// policy's SQL must select them in that order.
		while (childrenTable.next()) {
			String childItemKey = TypeConvertor.toString(childrenTable.getObject(0));
			Long childOID = TypeConvertor.toLong(childrenTable.getObject(1));
			children.add(new ItemData(childItemKey, childOID.longValue()));
		}

		return children;
	}

	/**
	 * Looks up the control named by the filter's field key on the form named by its form key. Only
	 * a component whose control type is 244 is cast to MetaDictView, and its first filter group is
	 * used. Returns null when there is no such component or group, or when the filter class yields
	 * null or empty SQL.
	 */
	private PrepareSQL createFilterSQL(DefaultContext context, IItemFilter filter) throws Throwable {
		VE ve = (VE) context.getVE();
		MetaItemFilter metaFilters = null;
		String formKey = filter.getFormKey();
		String controlKey = filter.getFieldKey();
		int filterIndex = filter.getFilterIndex();
		List<Object> filterValues = filter.getFilterValues();

		MetaComponent comp = ve.getMetaFactory().getMetaForm(formKey).componentByKey(controlKey);
		if ((comp != null) && (comp.getControlType() == 244)) {
			metaFilters = ((MetaDictView) comp).getFilters().get(0);
		}

		if (metaFilters == null) {
			return null;
		}

		// filterIndex selects the filter within the group. Its implementation class is loaded by
		// name and created with its no-argument constructor on every call.
		MetaFilter metaFilter = metaFilters.get(filterIndex);
		PrepareSQL dictFilter = null;

		IExtFilter uiFilter = (IExtFilter) Class.forName(metaFilter.getImpl()).newInstance();

		String sql = "";

		List<Object> values = new ArrayList<Object>();
		// Each supplied value is converted to the data type of the filter value at the same
		// position, so filterValues needs at least as many entries as the filter has values.
		for (int i = 0; i < metaFilter.size(); i++) {
			values.add(TypeConvertor.toDataType(metaFilter.get(i).getDataType(), filterValues.get(i)));
		}

		sql = uiFilter.getFilterSQL(context, values.toArray(new Object[0]));
		if ((sql != null) && (!sql.isEmpty())) {
			dictFilter = new PrepareSQL();
			dictFilter.setSQL(sql);
			// The bound values are read from getFilterValue on the same instance, after
			// getFilterSQL has run.
			dictFilter.addAllValue(uiFilter.getFilterValue());
		}

		return dictFilter;
	}
}
