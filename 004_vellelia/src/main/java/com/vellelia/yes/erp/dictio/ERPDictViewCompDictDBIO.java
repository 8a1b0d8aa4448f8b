/*
 * Reads items of a dictionary shown through a dictionary-view control, table by table, and
 * assembles them into Item objects. loadItems, getAllItems and getChildren each take SQL from the
 * dictionary policy, append the cluster condition and run it. The first two pass the per-table
 * results, keyed by table name, to buildItems, which creates one Item per main-table row, attaches
 * other tables' rows by SOID and sets captions through buildCaption. Filters become SQL in
 * buildFilterSQL, which only handles filters declared on a dictionary-view control and lets the
 * filter's implementation class write the SQL.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yes.mid.dict.io.CompDictDBIO;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ERPDictViewCompDictDBIO extends CompDictDBIO {

	public List<Item> loadItems(DefaultContext _defaultContext, final String key, final List<Long> oidList) throws Throwable {
		// Null or empty input yields null rather than an empty list.
		if (oidList == null || oidList.size() == 0) {
			return null;
		}

		// Negative OIDs are removed from the caller's own list, so the caller sees it shortened;
		// if nothing remains, null is returned before any query runs.
		Iterator<Long> oidIt = oidList.iterator();
		while (oidIt != null && oidIt.hasNext()) {
			Long oid = oidIt.next();
			if (oid < 0) {
				oidIt.remove();
			}
		}
		if (oidList.size() == 0) {
			return null;
		}

		
		VE ve = _defaultContext.getVE();
		final IDBManager dbManager = _defaultContext.getDBManager();
		
		IDictPolicy itemSqlPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(_defaultContext, key);
		// Field names in the generated SQL are escaped as database keywords; if escaping throws,
		// the error is logged and the unescaped name is used so SQL generation continues.
		itemSqlPolicy.setEscapeCallback(new IEscapeCallback() {

			@Override
			public String call(String fieldName) {
				String fs = fieldName;
				try {
					fs = dbManager.keyWordEscape(fs);
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return fs;
			}
		});
		
		// One prepared statement per table of the dictionary, keyed by table name; each result is
		// read with that table's column metadata from the data object.
		Map<String, PrepareSQL> itemSQL = itemSqlPolicy.getItemSQL(oidList);
		HashMap<String, DataTable> tableMap = new HashMap<String, DataTable>();
		DataTable dt = null;
		
		MetaDataObject obj = ve.getMetaFactory().getDataObject(key);
		MetaTable mainTable = null;
		String sql = null;
		Iterator<String> keyIt = itemSQL.keySet().iterator();
		while (keyIt != null && keyIt.hasNext()) {
			String tableName = keyIt.next();
			PrepareSQL prepareSQL = (PrepareSQL) itemSQL.get(tableName);
			
			String clusterCondition = ClusterUtil.createClusterCondition(_defaultContext, key, prepareSQL);
			sql = DBUtil.appendSQLFilter(prepareSQL.getSQL(), clusterCondition);
			
			dt = dbManager.execPrepareQuery(sql, new MetaTableColumnMetaData(obj.getTable(tableName)),prepareSQL.getPrepareValues());
			tableMap.put(tableName, dt);
		}
		// buildItems returns items in hash-map order, so they are re-sorted to follow oidList.
		List<Item> itemList = buildItems(ve, key, tableMap);
		itemList.sort(new Comparator(){
			
			public int compareByOrder(Item item1, Item item2){
				//获取oid
				long oid1 = item1.getID();
				long oid2 = item2.getID();
				
				// Positions come from the filtered oidList; e.g. for [30, 10, 20] items come out
				// as 30, 10, 20. An ID missing from the list gets -1 and sorts before every listed
				// one.
				int index1 = oidList.indexOf(oid1);
				int index2 = oidList.indexOf(oid2);
				if(index1 == index2){
					return 0;
				}else{
					return index1 > index2 ? 1 : -1;
				}
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareByOrder((Item)o1, (Item)o2);
			}
			
		});
		return itemList;
	}

	/**
	 * Unlike loadItems, the result keeps buildItems' hash-map order. Authority SQL is computed
	 * once, with empty form and operation keys, and applied to every table.
	 */
	public List<Item> getAllItems(DefaultContext _defaultContext, String key, IItemFilter filter, int operation, int enableState) throws Throwable {
		PrepareSQL whereSQL = filter == null ? null : buildFilterSQL(_defaultContext, filter);
		MidVE midVE = (MidVE)_defaultContext.getVE();
		IDBManager dbManager = _defaultContext.getDBManager();

		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_defaultContext, key);
		ItemTableMetaDatas itemTableMetaDatas = policy.getItemTableMetaDatas(key);
		Map<String, PrepareSQL> itemSQL = policy.getAllItemSQLMap(whereSQL, enableState,false);
		HashMap<String, DataTable> tableMap = new HashMap<String, DataTable>();
		DataTable dt;
		PrepareSQL authoritySql = AuthorityCheckUtil.dictAuthoritySql(_defaultContext, key, "OID", operation,"","");
		String oidString = "";
		
		List<Object> oids = null;
		String sql = null;
		MetaTable mainTable = null;

		String mainTableKey = itemTableMetaDatas.getMainTable().getKey(); 
		Iterator<String> keyIt = itemSQL.keySet().iterator();
		while (keyIt != null && keyIt.hasNext()) {
			String tableName = keyIt.next();
			PrepareSQL prepareSQL = (PrepareSQL) itemSQL.get(tableName);
			ItemTableMetaData itemTableMetaData = (ItemTableMetaData)itemTableMetaDatas.get(tableName);
			String oidColumn = "";
			// The main table is restricted by its OID column and the other tables by their SOID
			// column, so detail rows follow their owning item's authority.
			if(tableName.equals(mainTableKey)){
				oidColumn = itemTableMetaData.getOIDColumnName();
			}else{
				oidColumn = itemTableMetaData.getSOIDColumnName();
			}
			String sql1 = prepareSQL.getSQL();

			String clusterCondition = ClusterUtil.createClusterCondition(_defaultContext, key, prepareSQL);
			sql1 = DBUtil.appendSQLFilter(sql1, clusterCondition);
			// Authority values are appended after the table SQL's own values, matching the IN
			// fragment being appended at the end of the SQL.
			oids = prepareSQL.getPrepareValues();
			if (authoritySql != null && !StringUtil.isBlankOrNull(authoritySql.getSQL())) {
				sql1 += " AND "+oidColumn+" IN (" + authoritySql.getSQL() + ")";
				oids.addAll(authoritySql.getPrepareValues());
			}
			dt = dbManager.execPrepareQuery(sql1, oids);
			tableMap.put(tableName, dt);
		}
		List<Item> itemList = buildItems(midVE, key, tableMap);
		return itemList;
	}

	/**
	 * The policy builds the whole children query, including filter and authority; each row carries
	 * an item key in column 0 and an OID in column 1, and the key is taken from the row rather
	 * than from key.
	 */
	public List<ItemData> getChildren(DefaultContext _defaultContext, final String key, int operation, ItemData itemData, int enableState, IItemFilter filter, boolean skipAuthority, String formKey, String operationKey) throws Throwable {
		PrepareSQL whereSQL = filter == null ? null : buildFilterSQL(_defaultContext, filter);
		IDBManager dbManager = _defaultContext.getDBManager();

		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_defaultContext, key);
		
		PrepareSQL prepareSQL = policy.getChildrenSQL(itemData, whereSQL, operation, enableState, skipAuthority, filter, formKey, operationKey);
		
		String clusterCondition = ClusterUtil.createClusterCondition(_defaultContext, itemData.getItemKey(), prepareSQL);
		
		String sql = DBUtil.appendSQLFilter(prepareSQL.getSQL(), clusterCondition);
		DataTable oiddt = dbManager.execPrepareQuery(sql, prepareSQL.getPrepareValues());
		oiddt.beforeFirst();
		List<ItemData> list = new ArrayList<ItemData>();
		while (oiddt.next()) {
			String itemKey = TypeConvertor.toString(oiddt.getObject(0));
			Long oid = TypeConvertor.toLong(oiddt.getObject(1));
			list.add(new ItemData(itemKey, oid.longValue()));
		}
		return list;
	}
	/**
	 * Returns null unless the filter's field is a type-244 control on the form named by the
	 * filter; in that case the control's first filter group is used.
	 */
	private PrepareSQL buildFilterSQL(DefaultContext _defaultContext, IItemFilter filter) throws Throwable
	{
		VE ve = _defaultContext.getVE();

		String formKey = filter.getFormKey();
		String compKey = filter.getFieldKey();
		
		int filterIndex = filter.getFilterIndex();
		List<?> values = filter.getFilterValues();
		MetaItemFilter itemFilter = null;
		MetaForm form = ve.getMetaFactory().getMetaForm(formKey);

		MetaComponent comp = form.componentByKey(compKey);
		// 244: 字典视图控件
		if (comp != null && 244 == comp.getControlType()) {
			MetaDictView compDictView = MetaDictView.class.cast(comp);
			itemFilter = MetaItemFilter.class.cast(compDictView.getFilters().get(0));
		}
		
		if (itemFilter == null) {
			return null;
		}
		
		// filterIndex selects one filter of the group; its implementation class is created
		// reflectively by name and must implement IExtFilter, or the cast fails.
		MetaFilter filtermeta = (MetaFilter)itemFilter.get(filterIndex);
		PrepareSQL prepareSql = null;
		IExtFilter fi = (IExtFilter) Class.forName(filtermeta.getImpl()).newInstance();
		
		String filterSql="";
		List<Object> paramList = new ArrayList<Object>();
		// The i-th supplied value is converted to the data type declared by the i-th filter value;
		// values must hold at least as many entries as the filter declares, since values.get(i)
		// runs for each.
		for(int i = 0;i< filtermeta.size();i++)
		{
			MetaFilterValue val = (MetaFilterValue)filtermeta.get(i);
			Object value = values.get(i);
			paramList.add(TypeConvertor.toDataType(val.getDataType().intValue(), value));
		}
		
		// The form key and field key travel as one trailing two-element list after the converted
		// values; e.g. two declared values give a three-element argument array.
		List<Object> dictViewValue = new ArrayList<Object>();
		dictViewValue.add(filter.getFormKey());
		dictViewValue.add(filter.getFieldKey());
		paramList.add(dictViewValue);
		
		try {
			// Bind values are read from the same filter instance after getFilterSQL has run; a
			// null or empty SQL string yields null, the same as having no filter.
			filterSql = fi.getFilterSQL(_defaultContext, paramList.toArray(new Object[0]));
			if (filterSql != null && !filterSql.isEmpty()) {
				prepareSql = new PrepareSQL();
				prepareSql.setSQL(filterSql);
				prepareSql.addAllValue(fi.getFilterValue());
			}
		}
		catch (Throwable e) {
			throw e;
		}

		return prepareSql;
	}
	/**
	 * Builds one Item per main-table row with a positive OID, copying only columns marked as
	 * cached; a repeated OID replaces the earlier Item. Rows of each other table are attached to
	 * the Item whose OID equals their SOID, and a table's ItemTableBase is created on its first
	 * row. The main table's result must be present in tableMap.
	 */
	private List<Item> buildItems(VE ve, String key, HashMap<String, DataTable> tableMap) throws Throwable
	{
		MetaTable mt = null;
		DataTable dt;

		HashMap<Long, Item> itemMap = new HashMap<Long, Item>();
		
		MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(key);
		String mainTableKey = metaDataObject.getMainTableKey();
		dt = (DataTable) tableMap.get(mainTableKey);
		MetaTable mainTable = metaDataObject.getTable(mainTableKey);
		
		int tableMode = mainTable.getTableMode();
		String oidColumn = mainTable.getOIDColumn().getBindingDBColumnName();
		dt.beforeFirst();
		while (dt.next())
		{
			ItemRow row = new ItemRow();
			for (Iterator<MetaColumn> iterator = mainTable.iterator(); iterator.hasNext();)
			{
				MetaColumn metaColumn = (MetaColumn) iterator.next();
				if (metaColumn.getCache()) {
					row.setValue(metaColumn.getKey(), dt.getObject(metaColumn.getBindingDBColumnName()));
				}
			}
			long oid = TypeConvertor.toLong(dt.getObject(oidColumn));
			if (oid <= 0) {
				continue;
			}
			ItemTableBase itemTable = new ItemTableBase(key);
			itemTable.setKey(mainTableKey);
			itemTable.setTableMode(tableMode);
			itemTable.addItemRow(row);

			Item item = new Item();
			item.addItemTableBase(itemTable, true);
			itemMap.put(oid, item);
		}

		Iterator<String> keyIt = tableMap.keySet().iterator();
		while (keyIt != null && keyIt.hasNext())
		{
			String tableName = (String) keyIt.next();

			// The main table was handled above; the comparison ignores case, so a key differing
			// only in case is skipped too.
			boolean isMainTable = mainTableKey.equalsIgnoreCase(tableName);
			if (isMainTable) {
				continue;
			}
			mt = metaDataObject.getTable(tableName);
			int tempTableMode = mt.getTableMode();
			String soidColumn = mt.getSOIDColumn().getBindingDBColumnName();
			dt = (DataTable) tableMap.get(tableName);
			dt.beforeFirst();
			while (dt.next())
			{
				ItemRow row = new ItemRow();
				for (Iterator<MetaColumn> iterator = mt.iterator(); iterator.hasNext();)
				{
					MetaColumn metaColumn = (MetaColumn) iterator.next();
					if (metaColumn.getCache()) {
						row.setValue(metaColumn.getKey(), dt.getObject(metaColumn.getBindingDBColumnName()));
					}
				}
				long soid = TypeConvertor.toLong(dt.getObject(soidColumn));
				if (soid <= 0) {
					continue;
				}
				
				Item item = (Item) itemMap.get(soid);
				ItemTableBase itemTable = item.getItemTable(tableName);
				
				if(itemTable == null){
					itemTable = new ItemTableBase(key);
					itemTable.setKey(tableName);
					itemTable.setTableMode(tempTableMode);
					item.addItemTableBase(itemTable,isMainTable);
				}
					
				itemTable.addItemRow(row);
				
			}
		}

		List<Item> itemList = new ArrayList<Item>();
		Item item = null;
		// Iteration follows HashMap order, so the list order is unrelated to database order.
		Iterator<Item> valueIt = itemMap.values().iterator();
		while (valueIt != null && valueIt.hasNext()) {
			item = (Item) valueIt.next();
			String caption = buildCaption(ve, item, metaDataObject.getDisplayColumnsStr());
			item.setCaption(caption);
			itemList.add(item);
		}

		return itemList;
	}
	/**
	 * Joins the values of the ';'-separated display columns with single spaces, e.g. "Code;Name"
	 * with Code A01 and Name Steel gives "A01 Steel"; with no display columns it falls back to
	 * Code and Name.
	 */
	private String buildCaption(VE ve, Item item, String displayColumnStr) {
		StringBuffer cpation = new StringBuffer();

		List<String> displayColumns = null;
		if (!StringUtil.isBlankOrNull(displayColumnStr)) {
			String cs[] = displayColumnStr.split(";");
			displayColumns = Arrays.asList(cs);
		}
		if (displayColumns != null && displayColumns.size() > 0) {
			for (int i = 0; i < displayColumns.size(); i++ )
			{
				if (i > 0) {
					cpation.append(" ");
				}
				String column = (String) displayColumns.get(i);
				String value = TypeConvertor.toString(item.getValue(column));
				cpation.append(value);
			}
		}
		else {
			cpation.append(TypeConvertor.toString(item.getValue("Code"))).append(" ").append(TypeConvertor.toString(item.getValue("Name")));
		}

		return cpation.toString();
	}
}
