/*
 * Serves report data to the report engine. init copies each table that the report's data source
 * declares out of the Document into an in-memory CacheTable, and the later table and field lookups
 * read only those copies. Cell transformers are picked from the cell's display format and kept per
 * cell key. Dictionary values, dictionary trees and item IDs are resolved through the VE's meta
 * factory, dictionary cache and dictionary tree service. Parameters come from the given Paras and
 * environment values from the VE. Named queries and server or database dates are passed through to
 * the query proxy.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.proxy.IQueryProxy;
import com.vellelia.yes.report.struct.CacheColumn;
import com.vellelia.yes.report.struct.CacheRow;
import com.vellelia.yes.report.struct.CacheTable;
import com.vellelia.yes.report.struct.DictItem;
import com.vellelia.yes.report.struct.DictTree;
import com.vellelia.yes.report.struct.ITableData;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.report.template.ReportTemplate;
import com.vellelia.yes.report.transformer.ReportDefaultDataTransformer;
import com.vellelia.yes.report.transformer.ReportDictDataTransformer;
import com.vellelia.yes.report.transformer.ReportListDataTransformer;
import com.vellelia.yes.report.transformer.ReportMultiDictDataTransformer;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxyFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ReportDataSource implements IReportDataSource {
	private VE ve;
	private Document document;
	private Paras paras;
	private String formKey;

	/**
	 * Filled only by init, in the data source's table order. Lookups scan it one by one, match
	 * keys case-insensitively and take the first match, so a second init call appends another set
	 * that lookups never reach.
	 */
	private ArrayList<CacheTable> tableArray;
	/**
	 * Keeps one transformer per cell key, so cells sharing a key share the transformer chosen for
	 * the first of them; the map's natural ordering makes these keys case-sensitive.
	 */
	private TreeMap<String, IDataTransformer> transMap;

	private IQueryProxy queryProxy = null;

	// 界面运行时配置(打印时界面上的列设置)
	private AbstractRuntimeUIConfig runtimeUIConfig = null;

	public ReportDataSource(VE ve,IQueryProxy queryProxy,Document document, Paras paras,String key, AbstractRuntimeUIConfig runtimeUIConfig) {
		// Sets up all shared state first, then keeps the UI column settings in use at print time.
		this(ve, queryProxy, document, paras, key);
		this.runtimeUIConfig = runtimeUIConfig;
	}

	public ReportDataSource(VE ve,IQueryProxy queryProxy,Document document, Paras paras,String key) {
		this.ve = ve;
		this.queryProxy = queryProxy;
		this.document = document;
		this.paras = paras;
		this.formKey = key;
		tableArray = new ArrayList<CacheTable>();
		transMap = new TreeMap<String, IDataTransformer>();
	}

	@Override
	public void init(MetaReport metaReport, ReportTemplate template)
			throws Throwable {
		MetaReportDataSource metaDataSource = metaReport.getDataSource();
		if (metaDataSource != null) {
			CacheRow dataRow;
			CacheColumn dataColumn;
			CacheTable data;
			String fieldKey;
			int fieldCount;

			MetaReportDataTable metaTable = null;
			Iterator<MetaReportDataTable> it = metaDataSource.iterator();
			while (it.hasNext()) {
				metaTable = it.next();

				// Each declared field gets a column even when the document has no such table, in
				// which case the CacheTable has columns but no rows.
				data = new CacheTable(metaTable.getKey());
				DataTable dataTable = this.document.get(metaTable
						.getKey());
				DataTableMetaData dataTableMetaData = null;
				if (dataTable != null) {
					dataTableMetaData = dataTable.getMetaData();
				}
				// Holds the declared fields that the document table really has, so the row loop
				// below reads only columns that exist.
				HashSet<String> existsColumnSet = new HashSet<String>();
				MetaReportDataField metaField = null;
				Iterator<MetaReportDataField> itField = metaTable.iterator();
				fieldCount = 0;
				while (itField.hasNext()) {
					metaField = itField.next();
					if ((dataTableMetaData != null)
							&& dataTableMetaData.constains(metaField.getKey())) {
						existsColumnSet.add(metaField.getKey());
					}
					dataColumn = new CacheColumn(metaField.getKey());
					data.addColumn(dataColumn);

					fieldCount++;
				}

				if (dataTable != null) {
					int size = dataTable.size();
					for (int i = 0; i < size; i++) {
						// index keeps each value in the same position as its CacheColumn. For
						// fields A, B, C with B missing from the document, values go to slots 0
						// and 2, and slot 1 keeps the CacheRow's default.
						dataRow = new CacheRow(fieldCount);
						itField = metaTable.iterator();
						int index = 0;
						fieldKey = null;
						while (itField.hasNext()) {
							metaField = itField.next();
							fieldKey = metaField.getKey();
							if (existsColumnSet.contains(fieldKey)) {
								dataRow.setValue(index,
										dataTable.getObject(i, fieldKey));
							}
							index++;
						}
						data.addRow(dataRow);
					}
				}
				this.tableArray.add(data);
			}
		}
	}

	@Override
	public ITableData getTableData(String tableKey) {
		CacheTable result = null;
		CacheTable table = null;
		Iterator<CacheTable> it = this.tableArray.iterator();
		while (it.hasNext()) {
			table = it.next();
			if (tableKey.equalsIgnoreCase(table.getKey())) {
				result = table;
				break;
			}
		}

		return result;
	}

	@Override
	public IDataTransformer getTransformer(ReportCell cell) {
		IDataTransformer transformer = null;
		ReportDisplay display = null;
		ReportFormat format = null;
		String key = cell.getKey();
		// A null or empty key returns null and caches nothing.
		if ((key != null) && (!key.isEmpty())) {
			transformer = this.transMap.get(key);
			if (transformer == null) {
				display = cell.getDisplay();
				if (display != null) {
					format = display.getFormat();
					if (format != null) {
						// Data type 1 gets the dictionary transformer, 3 and 4 the list
						// transformer, 7 the multi-dictionary transformer, and any other type the
						// default one.
						switch (format.getDataType()) {
						case 1:
							transformer = new ReportDictDataTransformer(ve);
							break;
						case 3:
						case 4:
							transformer = new ReportListDataTransformer();
							break;
						case 7:
							transformer = new ReportMultiDictDataTransformer(ve);
							break;
						default:
							transformer = new ReportDefaultDataTransformer();
						}
					}
				}
				// A cell with no display or no format still gets the default transformer, so every
				// non-empty key maps to a transformer.
				if (transformer == null) {
					transformer = new ReportDefaultDataTransformer();
				}

				this.transMap.put(key, transformer);
			}
		}

		return transformer;
	}

	@Override
	public Object getFieldValue(String tableKey, String fieldKey) {
		Object result = null;
		Iterator<CacheTable> it = this.tableArray.iterator();
		CacheTable table = null;
		while (it.hasNext()) {
			table = it.next();
			if (tableKey.equalsIgnoreCase(table.getKey())) {
				// Only the first row is read, so the result is null when the table is missing or
				// has no rows, and later rows are ignored.
				if (table.getRowCount() > 0) {
					result = table.getFieldValue(0, fieldKey);
				}
				break;
			}
		}

		return result;
	}

	@Override
	public DictTree getDictTree(String itemKey) {
		IDictTreeServiceProxyFactory factory = DictTreeServiceProxyFactory
				.getInstance();
		IDictTreeServiceProxy proxy = factory.newProxy(this.ve);
		// The root is a synthetic item with ID 0, and the children of ID 0 are the dictionary's
		// top-level items.
		ItemData itemData = new ItemData(itemKey, 0L);
		DictItem item = new DictItem(0L);
		DictTree tree = new DictTree(item);
		try {
			loadTree(proxy, itemKey, item, itemData);
		} catch (Throwable e) {
			// A failure is printed, and the tree built up to that point is still returned.
			e.printStackTrace();
		}

		return tree;
	}

	/**
	 * Builds the tree depth-first: each child is attached before its own children are fetched with
	 * an ItemData for that child's ID, so the whole tree costs one service call per node.
	 */
	private void loadTree(IDictTreeServiceProxy proxy, String itemKey,
			DictItem parentItem, ItemData parentItemData) throws Throwable {
		// locate type: full tree
		int fullTree = 7;
		List<Item> items = proxy.getChildren(itemKey, parentItemData, null,
				fullTree, null, null);
		if (items == null) {
			return;
		}
		Iterator<Item> it = items.iterator();
		Item item = null;
		while (it.hasNext()) {
			item = it.next();
			DictItem newItem = new DictItem(item.getID());
			parentItem.add(newItem);

			loadTree(proxy, itemKey, newItem,
					new ItemData(itemKey, item.getID()));
		}
	}

	@Override
	public long getUserID() {
		return this.ve.getEnv().getUserID();
	}

	@Override
	public long getOID() {
		// -1 means there is no document.
		long oid = -1L;
		if (document != null) {
			oid = document.getOID();
		}
		return oid;
	}

	@Override
	public long getClusterid() {
		return this.ve.getEnv().getClusterid();
	}

	@Override
	public long getGuestUserID() {
		return this.ve.getEnv().getGuestUserID();
	}

	@Override
	public Object getDictValue(String itemKey, long itemID, String fieldKey)
			throws Throwable {
		Object value = null;
		IDictCacheProxy dictCache = this.ve.getDictCache();
		MetaDataObject dataObj = this.ve.getMetaFactory().getDataObject(itemKey);
		String tableKey = null;
		String fieldName = null;
		// "Detail.Name" splits at the first dot into table "Detail" and field "Name". With no dot,
		// or a dot at position 0, the main table is used and the whole key is the field name, so
		// ".Name" looks up a field literally named ".Name".
		int pos = fieldKey.indexOf('.');
		if (pos > 0) {
			tableKey = fieldKey.substring(0, pos);
			fieldName = fieldKey.substring(pos + 1);
		} else {
			tableKey = dataObj.getMainTable().getKey();
			fieldName = fieldKey;
		}

		MetaTable table = dataObj.getTableCollection().get(tableKey);
		// The table and column are checked against the dictionary metadata before the cache is
		// read, so a bad key throws even for an item that does not exist.
		if(table==null){
			throw new RuntimeException("字典["+itemKey+"]中不存在表["+tableKey+"]");
		}
		if(!table.containsKey(fieldName)){
			throw new RuntimeException("字典["+itemKey+"]的表["+tableKey+"]中不存在列["+fieldName+"]");
		}
		// A null item, meaning the ID is not in the cache, gives a null value instead of an error.
		Item item = dictCache.getItem(itemKey, itemID, 7);
		if (item != null) {
			value = item.impl_getValue(tableKey, fieldName);
		}

		return value;
	}

	@Override
	public Object getDictOID(String itemKey, String columnKey, Object value)
			throws Throwable {
		IMetaFactory metaFactory = this.ve.getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		if (metaDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] {
					itemKey }));
		}
		// Only secondary types 3 and 5 are looked up; every other type throws the same exception
		// as an undefined data object.
		if ((metaDataObject.getSecondaryType() == 3) || (metaDataObject.getSecondaryType() == 5)) {
			long oid = 0L;
			Item item = this.ve.getDictCache().locate(itemKey,columnKey, value, null, null, 7);
			if (item != null) {
				oid = item.getID();
			}

			// 0 is returned when no item matches the column value.
			return Long.valueOf(oid);
		}
		throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] {
				itemKey }));
	}

	@Override
	public Object getPara(String key) {
		// With no Paras every parameter reads as null.
		return (this.paras != null ? this.paras.get(key) : null);
	}

	@Override
	public Object get(String key) {
		return this.ve.getEnv().get(key);
	}

	@Override
	public DataTable dbNamedQuery(String name, List<Object> args)
			throws Throwable {
		// This and the three methods below only pass through to the query proxy given at
		// construction.
		return this.queryProxy.dbNamedQuery(name, args);
	}

	@Override
	public Object dbNamedQueryValue(String name, List<Object> args)
			throws Throwable {
		return this.queryProxy.dbNamedQueryValue(name, args);
	}

	@Override
	public Date getServerDate() throws Throwable {
		return queryProxy.getServerDate();
	}

	@Override
	public Date getDBDate() throws Throwable {
		return queryProxy.getDBDate();
	}
}
