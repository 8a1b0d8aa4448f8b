/*
 * Serves report data from a loaded Document. init copies each table named in the report's data
 * source into an in-memory CacheTable, and the table and field lookups then read only those
 * copies. Cell values pass through transformers that are created lazily and cached per cell key.
 * Dictionary, query, date and environment lookups go live to the VE, its dictionary cache or a
 * service proxy created per call. Until init runs, getTableData and getFieldValue return null.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.datasource.IReportDataSource;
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
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ViewReportDataSource implements IReportDataSource {
	private VE ve;
	private Document doc;
	private Paras paras;
	private String formKey;
	/**
	 * Filled only by init, in data-source order, and searched linearly by table key ignoring case.
	 */
	private ArrayList<CacheTable> tableArray;
	/**
	 * Transformer cache keyed by report cell key, so every cell sharing a key shares one
	 * transformer.
	 */
	private TreeMap<String, IDataTransformer> transMap;

	public ViewReportDataSource(VE ve, Document doc, Paras userPara, String formKey) {
		this.ve = ve;
		this.doc = doc;
		this.paras = userPara;
		this.formKey = formKey;
		this.tableArray = new ArrayList<CacheTable>();
		this.transMap = new TreeMap<String, IDataTransformer>();
	}

	/**
	 * Copies the report's declared tables and fields out of doc, which must be non-null whenever a
	 * data source exists; a report without a data source builds nothing.
	 */
	public void init(MetaReport metaReport, ReportTemplate reportTemplate) throws Throwable {
		MetaReportDataSource metaDataSource = metaReport.getDataSource();
		if (metaDataSource != null) {
			CacheTable data = null;
			Iterator<MetaReportDataTable> itTable = metaDataSource.iterator();
			MetaReportDataTable metaTable = null;
			CacheRow dataRow = null;
			while (itTable.hasNext()) {
				metaTable = itTable.next();
				// Each declared table yields a CacheTable even when doc has no table of that key;
				// such a table has the columns but no rows.
				data = new CacheTable(metaTable.getKey());
				DataTable dataTable = doc.get(metaTable.getKey());
				DataTableMetaData dataTableMetaData = null;
				if (dataTable != null) {
					dataTableMetaData = dataTable.getMetaData();
				}
				HashSet<String> existsColumnSet = new HashSet<String>();
				Iterator<MetaReportDataField> itField = metaTable.iterator();
				MetaReportDataField metaField = null;
				int fieldCount = 0;
				while (itField.hasNext()) {
					metaField = itField.next();
					// Records only the fields the source table actually has, so getObject is never
					// asked for an absent column.
					if (dataTableMetaData != null && dataTableMetaData.constains(metaField.getKey())) {
						existsColumnSet.add(metaField.getKey());
					}
					// Columns follow the declared field order, and fieldCount sizes each row to
					// match.
					data.addColumn(new CacheColumn(metaField.getKey()));
					fieldCount++;
				}
				if (dataTable != null) {
					// beforeFirst rewinds the cursor so every row is copied even if the table was
					// read before.
					dataTable.beforeFirst();
					while (dataTable.next()) {
						dataRow = new CacheRow(fieldCount);
						itField = metaTable.iterator();
						// index advances for every declared field, present or not, which keeps
						// values aligned with columns. With fields A, B, C over a table holding A
						// and C, positions 0 and 2 are set and position 1 keeps the row's default.
						int index = 0;
						String fieldKey = null;
						while (itField.hasNext()) {
							metaField = itField.next();
							fieldKey = metaField.getKey();
							if (existsColumnSet.contains(fieldKey)) {
								dataRow.setValue(index, dataTable.getObject(fieldKey));
							}
							index++;
						}
						data.addRow(dataRow);
					}
				}
				tableArray.add(data);
			}
		}
	}

	@Override
	public ITableData getTableData(String tableName) {
		CacheTable result = null;
		CacheTable table = null;
		Iterator<CacheTable> it = tableArray.iterator();
		while (it.hasNext()) {
			table = it.next();
			if (tableName.equalsIgnoreCase(table.getKey())) {
				result = table;
				break;
			}
		}
		return result;
	}

	@Override
	public IDataTransformer getTransformer(ReportCell reportCell) {
		IDataTransformer trans = null;
		String key = reportCell.getKey();
		// A cell without a key gets null, and nothing is cached for it.
		if (key == null || key.isEmpty()) {
			return trans;
		}
		trans = transMap.get(key);
		if (trans == null) {
			ReportDisplay reportDisplay = reportCell.getDisplay();
			if (reportDisplay != null) {
				ReportFormat reportFormat = reportDisplay.getFormat();
				if (reportFormat != null) {
					switch (reportFormat.getDataType()) {
					case 1:
						trans = new ReportDictDataTransformer(this.ve);
						break;
					case 3:
					case 4:
						trans = new ReportListDataTransformer();
						break;
					case 7:
						trans = new ReportMultiDictDataTransformer(this.ve);
						break;
					default:
						trans = new ReportDefaultDataTransformer();
						break;
					}
				}
			}
			// Cells with no display or format also get the default transformer, so a keyed cell
			// never receives null.
			if (trans == null) {
				trans = new ReportDefaultDataTransformer();
			}
			// The first cell seen for a key decides its transformer; later cells with the same key
			// reuse it regardless of their own format.
			transMap.put(key, trans);
		}
		return trans;
	}

	@Override
	public Object getFieldValue(String tableName, String fieldName) {
		Object result = null;
		Iterator<CacheTable> it = tableArray.iterator();
		CacheTable table = null;

		while (it.hasNext()) {
			table = it.next();
			if (!tableName.equalsIgnoreCase(table.getKey()))
				continue;

			if (table.getRowCount() > 0) // 永远去第一行的值
				result = table.getFieldValue(0, fieldName);
			break;
		}
		return result;
	}

	@Override
	public DictTree getDictTree(String key) {
		IDictTreeServiceProxyFactory factory = DictTreeServiceProxyFactory.getInstance();
		IDictTreeServiceProxy proxy = factory.newProxy(ve);

		// The parent ItemData uses the same ID 0 as the root DictItem, so the first query fetches
		// the root's children.
		ItemData pItemData = new ItemData(key, 0L);

		DictItem root = new DictItem(0L);
		DictTree dictTree = new DictTree(root);

		try {
			this.loadTree(proxy, key, root, pItemData);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return dictTree;
	}

	/**
	 * Recurses once per child. Each returned item is attached to parentItem, then queried for its
	 * own children with an ItemData built from its ID. A null list ends the branch.
	 */
	private void loadTree(IDictTreeServiceProxy proxy, String idItemKey, DictItem parentItem, ItemData parentItemData) throws Throwable {
		List<Item> items = proxy.getChildren(idItemKey, parentItemData, null, 7, "", "");
		if (items != null) {
			Iterator<Item> it = items.iterator();
			Item item = null;
			DictItem newItem = null;
			while (it.hasNext()) {
				item = it.next();
				newItem = new DictItem(item.getID());
				parentItem.add(newItem);
				this.loadTree(proxy, idItemKey, newItem, new ItemData(idItemKey, item.getID()));
			}
		}
	}

	@Override
	public long getUserID() {
		return this.ve.getEnv().getUserID();
	}

	@Override
	public long getOID() {
		// Stays -1 when no document was supplied.
		long oid = -1;
		if (this.doc != null) {
			oid = this.doc.getOID();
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
	public Object getDictValue(String itemKey, long id, String fieldKey) throws Throwable {
		Object value = null;
		IDictCacheProxy dictCache = this.ve.getDictCache();
		MetaDataObject dataObj = this.ve.getMetaFactory().getDataObject(itemKey);
		String tableKey = null;
		String colKey = null;
		int pos = fieldKey.indexOf('.');
		if (pos > 0) {
			tableKey = fieldKey.substring(0, pos);
			colKey = fieldKey.substring(pos + 1);
		} else {
			tableKey = dataObj.getMainTable().getKey();
			colKey = fieldKey;
		}
		MetaTable table = dataObj.getTableCollection().get(tableKey);
		// The table and column are checked against metadata before the cache is read, so a bad
		// fieldKey throws a RuntimeException even when the item does not exist.
		if (table == null) {
			throw new RuntimeException("字典[" + itemKey + "]中不存在表[" + tableKey + "]");
		} else if (!table.containsKey(colKey)) {
			throw new RuntimeException("字典[" + itemKey + "]的表[" + tableKey + "]中不存在列[" + colKey + "]");
		}
		// A missing item yields null rather than an error.
		Item item = dictCache.getItem(itemKey, id, 7);
		if (item != null) {
			value = item.impl_getValue(tableKey, colKey);
		}
		return value;
	}

	@Override
	public Object getDictOID(String itemKey, String fieldKey, Object value) throws Throwable {
		IMetaFactory metaFactory = this.ve.getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		if (metaDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { itemKey }));
		}
		// A data object whose secondary type is neither 3 nor 5 is rejected with the same error as
		// an undefined one.
		if (metaDataObject.getSecondaryType() != 3 && metaDataObject.getSecondaryType() != 5) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { itemKey }));
		}

		long oid = 0L;
		Item item = this.ve.getDictCache().locate(itemKey, fieldKey, value, null, null, 7);
		if (item != null) {
			oid = item.getID();
		}
		return oid;
	}

	@Override
	public Object getPara(String key) {
		// Returns null when the source was built without parameters.
		return this.paras != null ? this.paras.get(key) : null;
	}

	@Override
	public Object get(String key) {
		// Reads from the VE environment, not from doc or paras.
		return this.ve.getEnv().get(key);
	}

	@Override
	public DataTable dbNamedQuery(String sqlKey, List<Object> params) throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.ve);
		DataTable dt = proxy.dbNamedQuery(this.formKey, sqlKey, params);
		if (dt != null) {
			dt.first();
		}
		return dt;
	}
	
	@Override
	public Object dbNamedQueryValue(String sqlKey, List<Object> params) throws Throwable {
		Object obj = null;
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.ve);
		DataTable dt = proxy.dbNamedQuery(this.formKey, sqlKey, params);
		if (dt.first()){
			obj = dt.getObject(0,0);
		}
		return obj;
	}

	@Override
	public Date getServerDate() throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.ve);
		String cmd = "ServerDate";
		long time = proxy.getDate(cmd);
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String val = format.format(date);
		return format.parse(val);
	}

	@Override
	public Date getDBDate() throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.ve);
		String cmd = "ServerDBDate";
		long time = proxy.getDate(cmd);
		java.sql.Date date = new java.sql.Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String val = format.format(date);
		return format.parse(val);
	}
}
