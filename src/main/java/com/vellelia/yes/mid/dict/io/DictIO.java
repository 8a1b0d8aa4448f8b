/*
 * Reads and updates dictionary items in the database. Each public method gets SQL from a
 * dictionary policy created per call, or from the dictionary's table metadata, and runs it through
 * the context's database manager. It then turns the rows into Item, BaseItem or ItemData objects.
 * getAllItems only collects OIDs and passes them to loadItems, which queries each dictionary table
 * and has createItems group the rows by OID into captioned Items. lookup and locate build light
 * BaseItems holding only cached columns and a caption.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DictIO implements IDictIO {

	/**
	 * Sets the enable column of the main table to enableValue for every listed OID in one batched
	 * UPDATE. enableValue is written into the SQL text as an integer literal, and each OID is
	 * bound as its own argument set. An empty oids list adds no argument sets.
	 */
	@Override
	public void enabledDict(DefaultContext context, String dictKey, List<Long> oids, int enableValue) throws Throwable {
		try {
			MidVE ve = context.getVE();
			// 根据字典标识获取主表名
			ItemTableMetaDatas itemDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, dictKey);
			ItemTableMetaData mainTableData = itemDatas.getMainTable();
			String mainTableName = mainTableData.getTableName();
			String enableColumnName = mainTableData.getEnableColumnName();
			String oidColumnName = mainTableData.getOIDColumnName();
			StringBuilder sql = new StringBuilder().append("UPDATE ").append(mainTableName).append(" SET ")
					.append(enableColumnName).append(" = ").append(enableValue).append(" WHERE ").append(oidColumnName)
					.append(" = ?");
			BatchPsPara batchPsPara = new BatchPsPara(sql.toString());
			for (Long oid : oids) {
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(oid);
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		} catch (Throwable e) {
			if (context != null) {
				context.getVE().getDictCache().removeDictCache(dictKey);
			}
			throw e;
		}
	}

	/**
	 * Returns null, not an empty list, when oids is null, empty or holds only negative values;
	 * getAllItems turns that null into an empty list.
	 */
	@Override
	public List<Item> loadItems(DefaultContext context, String dictKey, List<Long> oids) throws Throwable {
		if (oids == null || oids.size() == 0) {
			return null;
		}

		// Negative OIDs are removed from the caller's list in place, so the list must be
		// modifiable; zero is kept. For example [5, -1, 7] becomes [5, 7].
		for (Iterator<Long> iter = oids.iterator(); iter.hasNext();) {
			long oid = iter.next();
			if (oid < 0) {
				iter.remove();
			}
		}

		if (oids.size() == 0)
			return null;

		MidVE ve = context.getVE();
		HashMap<String, DataTable> itemTables = new HashMap<String, DataTable>();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		// The policy gives one prepared query per dictionary table, keyed by table key, and each
		// key is looked up in the table metadata to type its result columns.
		Map<String, PrepareSQL> sqlMaps = policy.getItemSQL(oids);
		IQueryColumnMetaData queryColumnMeta;
		PrepareSQL prepareSQL;
		ItemTableMetaData metaData;
		ItemTableMetaDatas tableDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, dictKey);
		for (String key : sqlMaps.keySet()) {
			prepareSQL = sqlMaps.get(key);
			metaData = tableDatas.get(key);
			// Result columns are typed from the declared data types of this table's cached
			// columns.
			queryColumnMeta = new QueryColumnMetaData(metaData);
			DataTable dataTable = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(), queryColumnMeta,
					prepareSQL.getPrepareValues());
			itemTables.put(key, dataTable);
		}

		return this.createItems(ve, dictKey, itemTables);
	}

	// 取数据库中的数据转成Item集合
	private List<Item> createItems(VE ve, String dictKey, HashMap<String, DataTable> itemTables) throws Throwable {
		// Items are keyed by OID, so the main-table pass must run first. It creates one Item per
		// positive OID, and the later pass over the other tables attaches each row to the Item
		// with the same OID.
		HashMap<Long, Item> itemMaps = new HashMap<Long, Item>();

		ItemTableMetaDatas tableDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, dictKey);
		String mainTableKey = tableDatas.getMainTable().getKey();
		DataTable primaryDataTable = itemTables.get(mainTableKey);
		long itemOID;
		String col;
		ItemTableMetaData tableData = tableDatas.get(mainTableKey);
		int tableMode = tableData.getTableMode();
		Collection<String> columns = tableData.getSelectColumnKeys();
		String oidColumnName = tableData.getOIDColumnName();

		primaryDataTable.beforeFirst();
		while (primaryDataTable.next()) {
			ItemRow itemRow = new ItemRow();
			// Values are read by the mapped database column name and stored under the column key.
			for (String column : columns) {
				col = tableData.getColumnName(column);
				itemRow.setValue(column, primaryDataTable.getObject(col));
			}
			// The OID is read from the row by the OID column name. Rows whose OID converts to 0 or
			// less get no Item.
			itemOID = TypeConvertor.toLong(itemRow.getValue(oidColumnName));// 获得oid
			if (itemOID > 0) {
				ItemTableBase itemTableData = new ItemTableBase(dictKey);
				itemTableData.setKey(mainTableKey);
				itemTableData.setTableMode(tableMode);
				itemTableData.addItemRow(itemRow);

				Item item = new Item();
				item.addItemTableBase(itemTableData, true);
				itemMaps.put(itemOID, item);
			}
		}
		// 循环构建item
		for (String itemKey : itemTables.keySet()) {
			// The main table is matched ignoring case and skipped, since its rows were already
			// turned into Items.
			boolean isMain = mainTableKey.equalsIgnoreCase(itemKey);
			if (isMain) {
				continue;
			}
			tableData = tableDatas.get(itemKey);
			tableMode = tableData.getTableMode();
			columns = tableData.getSelectColumnKeys();
			oidColumnName = tableData.getOIDColumnName();
			DataTable dataTable = itemTables.get(itemKey);
			dataTable.beforeFirst();

			while (dataTable.next()) {
				ItemRow itemRow = new ItemRow();
				for (String column : columns) {
					col = tableData.getColumnName(column);
					itemRow.setValue(column, dataTable.getObject(col));
				}
				itemOID = TypeConvertor.toLong(itemRow.getValue(oidColumnName));
				if (itemOID > 0) {
					Item item = itemMaps.get(itemOID);
					ItemTableBase table = item.getItemTable(itemKey);

					// A detail table gets its own ItemTableBase on the first row seen for that
					// Item, and later rows with the same OID are appended to it. One Item can
					// therefore hold several rows per detail table.
					if (table == null) {
						table = new ItemTableBase(dictKey);
						table.setKey(itemKey);
						table.setTableMode(tableMode);
						// isMain is always false at this point because the main key was skipped
						// above.
						item.addItemTableBase(table, isMain);
					}
					table.addItemRow(itemRow);
				}
			}
		}
		List<Item> items = new ArrayList<Item>();

		// 获得显示列并设置caption
		MetaDataObject dictDataObject = ve.getMetaFactory().getDataObject(dictKey);
		// The returned list follows HashMap iteration order, not the query's row order.
		for (Item item : itemMaps.values()) {
			item.setCaption(getCaption(item, dictDataObject.getDisplayColumns()));
			items.add(item);
		}

		return items;
	}

	/**
	 * 拼接显示字段的值作为标题
	 * 
	 * @param item
	 *            字典项
	 * @param columns
	 *            显示字段
	 * @return 以空格分隔的字段值
	 */
	private String getCaption(Item item, List<MetaColumn> columns) {
		// Display column values are joined by single spaces; with no display columns, Code and
		// Name are joined instead. For example, display columns Code and Name with values A01 and
		// Steel give "A01 Steel".
		StringBuffer caption = new StringBuffer();
		if (columns != null && columns.size() > 0) {// 如果用户没有定义显示字段集,则把Code和Name的值作为显示字段
			for (int i = 0; i < columns.size(); i++) {
				if (i > 0) {
					caption.append(" ");
				}
				caption.append(TypeConvertor.toString(item.getValue(columns.get(i).getKey())));
			}
		} else {
			caption.append(TypeConvertor.toString(item.getValue("Code"))).append(" ")
					.append(TypeConvertor.toString(item.getValue("Name")));
		}
		return caption.toString();
	}

	private String getCaption(BaseItem item, List<MetaColumn> columns) {
		// Same joining rule as the Item overload, applied to the BaseItems built by lookup and
		// locate.
		StringBuffer caption = new StringBuffer();
		if (columns != null && columns.size() > 0) {// 如果用户没有定义显示字段集,则把Code和Name的值作为显示字段
			for (int i = 0; i < columns.size(); i++) {
				if (i > 0) {
					caption.append(" ");
				}
				caption.append(TypeConvertor.toString(item.getValue(columns.get(i).getKey())));
			}
		} else {
			caption.append(TypeConvertor.toString(item.getValue("Code"))).append(" ")
					.append(TypeConvertor.toString(item.getValue("Name")));
		}
		return caption.toString();
	}

	/**
	 * Runs the policy's all-items query, optionally narrowed by the filter SQL, only to collect
	 * main-table OIDs, then loads the full Items through loadItems. An empty result gives an empty
	 * list rather than null.
	 */
	@Override
	public List<Item> getAllItems(DefaultContext context, String sourceItemKey, IItemFilter filter, int mode)
			throws Throwable {
		MidVE ve = context.getVE();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, sourceItemKey);
		ItemTableMetaDatas tableDatas = policy.getItemTableMetaDatas(sourceItemKey);
		PrepareSQL filterSQL = filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter);
		// The policy appends the operator's dictionary rights (an OID IN subquery) when the user
		// lacks full rights; the rows it selects give the OIDs whose items, with all their cached
		// tables, loadItems reads.
		PrepareSQL prepareSQL = policy.getAllItemSQL(filterSQL, mode, false);
		DataTable dataTable = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		String oidColumn = tableDatas.getMainTable().getOIDColumnName();
		List<Long> oids = new ArrayList<Long>();
		dataTable.beforeFirst();
		while (dataTable.next()) {
			oids.add(TypeConvertor.toLong(dataTable.getObject(oidColumn)));
		}
		List<Item> items = this.loadItems(context, sourceItemKey, oids);
		return items == null ? new ArrayList<Item>() : items;
	}

	/**
	 * Returns one page of BaseItems that match keywords against lookupField, or all visible items
	 * when keywords is null or empty. Each item gets its cached columns and a caption.
	 */
	@Override
	public List<BaseItem> lookup(DefaultContext context, String sourceItemKey, String lookupField, String keywords,
			IItemFilter filter, ItemData parent, int queryLimit, int start, int limit) throws Throwable {
		List<Object> prepareValues = null;
		String itemKey = null;
		Long oid = 0L;
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, sourceItemKey);

		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(sourceItemKey);

		PrepareSQL prepareSQL = new PrepareSQL();

		// With no lookup field given, the query column string is used instead. When the secondary
		// type is 4, it comes from the dictionary that the last relation layer names.
		if (lookupField == null || lookupField.isEmpty()) {
			if (dataObject.getSecondaryType() == 4) {
				MetaLayer layer = dataObject.getRelation().get(dataObject.getRelation().size() - 1);
				lookupField = context.getVE().getMetaFactory().getDataObject(layer.getItemKey())
						.getQueryColumnsStr();
			} else {
				lookupField = dataObject.getQueryColumnsStr();
			}
		}

		String orderby;
		List<?> cachedColumns;
		String oidColumn;
		List<MetaColumn> displayColumns;
		// For secondary type 4, the sort, OID, cached and display columns all come from the last
		// relation layer's dictionary, so the rows read below are read with that dictionary's
		// columns.
		if (dataObject.getSecondaryType() == 4) {
			MetaLayer layer = dataObject.getRelation().get(dataObject.getRelation().size() - 1);

			orderby = policy.getItemTableMetaDatas(layer.getItemKey()).getMainTable().getSortColumns();
			oidColumn = policy.getItemTableMetaDatas(layer.getItemKey()).getMainTable().getOIDColumnName();
			cachedColumns = policy.getItemTableMetaDatas(layer.getItemKey()).getMainTable().getCachedColumns();
			displayColumns = context.getVE().getMetaFactory().getDataObject(layer.getItemKey()).getDisplayColumns();
		} else {
			orderby = policy.getItemTableMetaDatas(sourceItemKey).getMainTable().getSortColumns();
			cachedColumns = policy.getItemTableMetaDatas(sourceItemKey).getMainTable().getCachedColumns();
			oidColumn = policy.getItemTableMetaDatas(sourceItemKey).getMainTable().getOIDColumnName();
			displayColumns = dataObject.getDisplayColumns();
		}

		boolean isHaveKeyWord = keywords != null && keywords.length() > 0;

		// 构造带关键字的查询语句
		if (isHaveKeyWord) {
			prepareValues = new ArrayList<Object>();
			// A fuzzy (contains) match; the rights are added below.
			PrepareSQL querySQL = policy.getQuerySQL(lookupField, keywords,
					filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter), parent, queryLimit, true, true, 0);
			String k = querySQL.getSQL();
			prepareValues.addAll(querySQL.getPrepareValues());

			IRightsProvider rightsProvider = RightsProviderFactory.getInstance()
					.newRightsProvider(context.getVE());
			// The rights condition is added only when the operator lacks all rights on this
			// dictionary and a rights query exists. Its values follow the query's own so that
			// placeholder order matches the SQL text: query values [k1] plus rights values [r1]
			// give [k1, r1].
			if (!rightsProvider.getDictRights(sourceItemKey).hasAllRights()) {
				PrepareSQL opRightsSQL = OperatorRightsUtil.getDictRightSQL(context.getVE(), sourceItemKey);
				if (opRightsSQL != null) {
					k += " AND " + oidColumn + " IN (" + opRightsSQL.getSQL() + ")";
					prepareValues.addAll(opRightsSQL.getPrepareValues());
				}
			}

			prepareSQL.setSQL(k);
			prepareSQL.addAllValue(prepareValues);
		} else {
			// Without keywords the policy is asked with an empty field and value, and then the
			// same rights condition is appended.
			prepareSQL = policy.getQuerySQL("", "",
					filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter), parent, queryLimit, true, true, 0);

			prepareValues = new ArrayList<Object>();
			String k = prepareSQL.getSQL();

			// 权限按项目处理
			IRightsProvider rightsProvider = RightsProviderFactory.getInstance()
					.newRightsProvider(context.getVE());
			if (!rightsProvider.getDictRights(sourceItemKey).hasAllRights()) {
				PrepareSQL opRightsSQL = OperatorRightsUtil.getDictRightSQL(context.getVE(), sourceItemKey);
				if (opRightsSQL != null) {
					k += " AND " + oidColumn + " IN (" + opRightsSQL.getSQL() + ")";
					prepareValues.addAll(opRightsSQL.getPrepareValues());
				}
			}

			prepareSQL.setSQL(k);
			prepareSQL.addAllValue(prepareValues);
		}

		prepareValues = prepareSQL.getPrepareValues();

		// The database manager wraps the query for paging with the sort columns, using start +
		// limit as the end bound; start 20 and limit 10 pass 20 and 30. Its own placeholder values
		// are appended after the query's values.
		PrepareSQL querySQL = context.getDBManager().getLimitString(prepareSQL.getSQL(), orderby, true, start,
				start + limit);
		prepareValues.addAll(querySQL.getPrepareValues());
		DataTable table = context.getDBManager().execPrepareQuery(querySQL.getSQL(), prepareValues);

		table.beforeFirst();
		List<BaseItem> itemList = new ArrayList<BaseItem>();
		itemKey = sourceItemKey;
		oid = 0L;
		BaseItem item;
		MetaColumn mc;
		// When the result has an ITEMKEY column, each item takes its dictionary key from it;
		// otherwise every item uses sourceItemKey.
		boolean hasItemKey = table.getMetaData().findColumnIndexByKey("ITEMKEY") >= 0;
		while (table.next()) {
			if (hasItemKey) {
				itemKey = table.getString("ITEMKEY");
			}
			oid = TypeConvertor.toLong(table.getObject(oidColumn));
			item = new BaseItem(itemKey, oid);
			// 设置cachecolumns
			for (Object _mc : cachedColumns) {
				mc = (MetaColumn) _mc;
				item.setValue(mc.getKey(), table.getObject(mc.getBindingDBColumnName()));
			}

			item.setCaption(getCaption(item, displayColumns));
			itemList.add(item);
		}
		return itemList;
	}

	/**
	 * Finds the single item whose lookupField matches value. It returns null when no row matches
	 * and throws when more than one does.
	 */
	@Override
	public BaseItem locate(DefaultContext context, String dictKey, String lookupField, Object value, IItemFilter filter,
			ItemData parent, int queryLimit) throws Throwable {
		BaseItem baseItem = null;
		MidVE ve = context.getVE();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(dictKey);
		if (lookupField == null || lookupField.isEmpty()) {
			// The default lookup field is the bound database column of the first query column, not
			// the query column string that lookup uses.
			lookupField = dataObject.getQueryColumns().get(0).getBindingDBColumnName();
		}
		PrepareSQL prepareSQL = policy.getQuerySQL(lookupField, value, null, parent, queryLimit, false, true, 0);

		DataTable table = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		// More than one row is rejected with a message naming the dictionary, the field and the
		// value.
		if (table.size() > 1) {
			throw new RuntimeException("字典" + dictKey + "查找字段[" + lookupField + "=" + value + "]时发现多个值.");
		}

		String itemKey = dictKey;
		Long oid = 0L;
		MetaColumn mc;
		String oidColumn;
		List<?> cachedColumns;
		List<MetaColumn> displayColumns;

		// For secondary type 4, the item is keyed by the last relation layer's dictionary, and its
		// columns are read from there.
		if (dataObject.getSecondaryType() == 4) {
			MetaLayer layer = dataObject.getRelation().get(dataObject.getRelation().size() - 1);
			MetaDataObject dataObject2 = ve.getMetaFactory().getDataObject(layer.getItemKey());

			cachedColumns = policy.getItemTableMetaDatas(layer.getItemKey()).getMainTable().getCachedColumns();
			displayColumns = dataObject2.getDisplayColumns();
			itemKey = layer.getItemKey();
			oidColumn = policy.getItemTableMetaDatas(layer.getItemKey()).getMainTable().getOIDColumnName();
		} else {
			cachedColumns = policy.getItemTableMetaDatas(dictKey).getMainTable().getCachedColumns();
			oidColumn = policy.getItemTableMetaDatas(dictKey).getMainTable().getOIDColumnName();

			displayColumns = dataObject.getDisplayColumns();
		}

		if (table.first()) {
			oid = TypeConvertor.toLong(table.getObject(oidColumn));
			baseItem = new BaseItem(itemKey, oid);
			// 设置cachecolumns
			for (Object _mc : cachedColumns) {
				mc = (MetaColumn) _mc;
				baseItem.setValue(mc.getKey(), table.getObject(mc.getBindingDBColumnName()));
			}

			baseItem.setCaption(getCaption(baseItem, displayColumns));
		}
		return baseItem;
	}

	/**
	 * Returns an empty list without querying for a null item or an OID of 0 or less. Otherwise
	 * each row of the policy's parent query gives a type ID from the first column and an OID from
	 * the second.
	 */
	@Override
	public List<ItemData> getParentID(DefaultContext context, String dictKey, ItemData item) throws Throwable {
		List<ItemData> parentOIDs = new ArrayList<ItemData>();
		if (item == null || item.getOID() <= 0) {
			return parentOIDs;
		}
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		PrepareSQL prepareSQL = policy.getParentIDSQL(item);

		DataTable dataTable = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(),
				prepareSQL.getPrepareValues());
		dataTable.beforeFirst();
		while (dataTable.next()) {
			String dataTypeID = TypeConvertor.toString(dataTable.getObject(0));
			Long oid = TypeConvertor.toLong(dataTable.getObject(1));
			parentOIDs.add(new ItemData(dataTypeID, oid));
		}
		return parentOIDs;
	}

	/**
	 * Reads a type ID and an OID from the first two columns of each row. The level and the
	 * optional filter SQL are passed to the policy to shape the children query.
	 */
	@Override
	public List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData parent, int level,
			IItemFilter filter) throws Throwable {
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		PrepareSQL prepareSQL = policy.getChildrenSQL(parent,
				filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter), level);

		DataTable dataTable = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(),
				prepareSQL.getPrepareValues());
		dataTable.beforeFirst();
		List<ItemData> children = new ArrayList<ItemData>();
		while (dataTable.next()) {
			String dateTypeID = TypeConvertor.toString(dataTable.getObject(0));
			Long oid = TypeConvertor.toLong(dataTable.getObject(1));
			children.add(new ItemData(dateTypeID, oid));
		}
		return children;
	}
}
