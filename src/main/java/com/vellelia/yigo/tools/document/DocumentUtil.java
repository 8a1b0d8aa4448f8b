/*
 * Builds Document objects from form and data-object metadata and reshapes existing ones.
 * newDocument walks the data object's table collection and creates an empty DataTable for each
 * MetaTable. For single-row tables it also adds one row through newRow, which fills default values
 * column by column. resolveData builds a new Document that uses shadow tables where they exist,
 * and calcSequence renumbers the Sequence column of multi-row tables. copyNew turns a loaded
 * document into a new one: it relinks or clears child tables, resets values not marked copy-new
 * through initValue, and returns the component and cell keys whose values it kept.
 */
package com.vellelia.yigo.tools.document;

import com.vellelia.yes.common.util.DBDataConvertor;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 单据和表格构造、变换工具类<br>
 * 在需要特殊处理两种数据结构转换时，如需要为单据的单行表格添加一个新的行数据，也可以选择这种方式
 */

public class DocumentUtil {
	private static final List<String> systemFields = new ArrayList<String>();
	
	static {
		systemFields.add("OID");
		systemFields.add("POID");
		systemFields.add("SOID");
		systemFields.add("DVERID");
		systemFields.add("VERID");
		systemFields.add("InstanceID");
	}
	
	
	/**
	 * @deprecated Use newDocument(String formKey, IMetaFactory metaFactory)
	 * @param formKey 
	 * 
	 * @return
	 * @throws Throwable
	 */
	@Deprecated
	public static Document newDocument(String formKey) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataSource dataSource = metaForm.getDataSource();
		// A form without a data source yields null instead of a document, so callers must check
		// the result.
		if (dataSource == null) {
			return null;
		} else {
			return newDocument(dataSource.getDataObject());
		}
	}
	

	/**
	 * 根据formKey创建单据数据
	 * 
	 * @param formKey
	 * @param metaFactory
	 * @return
	 * @throws Throwable
	 */
	public static Document newDocument(String formKey, IMetaFactory metaFactory) throws Throwable {
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			return null;
		} else {
			return newDocument(dataSource.getDataObject());
		}
	}
	
	/**
	 * 根据数据对象创建单据数据
	 * @param dataObject
	 * @throws Throwable
	 */
	public static Document newDocument(MetaDataObject dataObject) throws Throwable {
		// Every table in the collection gets its own DataTable, but only tables with mode 0
		// receive a row; tables with any other mode start empty.
		Document document = new Document(dataObject, -1L);
		//dataObject为表关系集合
		MetaTableCollection metaTableCollection = dataObject.getTableCollection();
		Iterator<MetaTable> it = metaTableCollection.iterator();
		
		MetaTable metaTable = null;
		//遍历表key
		while (it.hasNext()) {
			metaTable = it.next();
			DataTable table = DataTableUtil.newEmptyDataTable(metaTable);
			//根据表类型,新建行数据（0为单行表）
			if (metaTable.getTableMode() == 0)
				newRow(metaTable, table);
			//存入Document
			document.add(metaTable.getKey(), table);
		}
		return document;
	}
	
	/**
	 * 根据DataObject中维护在系统的明细表key创建表格数据
	 * 
	 * @param dataObject
	 * @param tableKey
	 * @throws Throwable
	 */
	public static Document newDetailDocument(MetaDataObject dataObject, String tableKey) throws Throwable {
		Document document = new Document(dataObject, -1L);
		MetaTableCollection metaTableCollection = dataObject.getTableCollection();
		
		// Only the named table is added to the document. It always gets one row from newRow,
		// whatever its table mode.
		MetaTable metaTable = metaTableCollection.get(tableKey);
		DataTable table = DataTableUtil.newEmptyDataTable(metaTable);
		newRow(metaTable, table);
		document.add(tableKey, table);
		
		return document;
	}
	
	/**
	 * Returns a new Document with the same data object and OID. Each table key maps to the
	 * source's shadow table when one exists, and otherwise to its regular table, as returned by
	 * get and getShadowTable.
	 */
	public static Document resolveData(Document document) {
		MetaDataObject metaDataObject = document.getMetaDataObject();
		Long OID = document.getOID();
		Document newDoc = new Document(metaDataObject, OID);
		
		MetaTableCollection collection = metaDataObject.getTableCollection();
		for (MetaTable metaTable : collection) {
			String key = metaTable.getKey();
			DataTable table = document.get(key);
			DataTable shadowTable = document.getShadowTable(key);
			if(shadowTable != null){
				newDoc.add(key, shadowTable);
			}else{
				newDoc.add(key,table);
			}
		}
		return newDoc;
	}
	
	/**
	 * As resolveData(document), but only the table of that key takes its shadow table; the other
	 * tables stay as they are.
	 */
	public static Document resolveData(String tableKey, Document document) {
		Document newDoc = new Document(document.getMetaDataObject(), document.getOID());
		for (MetaTable metaTable : document.getMetaDataObject().getTableCollection()) {
			String key = metaTable.getKey();
			DataTable shadowTable = key.equals(tableKey) ? document.getShadowTable(key) : null;
			newDoc.add(key, shadowTable != null ? shadowTable : document.get(key));
		}
		return newDoc;
	}

	/**
	 * 在指定的表后面附加一条空的新行数据<br>
	 * 
	 * 根据表定义，自动填充数据,在初始化数据中,数值型字段，会填充默认值或0.<br>
	 * 
	 * <li>逻辑和新建单据中，新增单行表格行数据的新增逻辑统一。
	 * 
	 * @param metaTable
	 * @param table
	 * @throws Throwable
	 */
	public static int newRow(MetaTable metaTable, DataTable table) throws Throwable {
		// The index from append is returned so callers can address the row that was just added.
		int newIndex = table.append();
	
		Iterator<MetaColumn> itColumn = metaTable.iterator();
		
		String defaultValue = null;
		Object value = null;
		String key = null;
		while (itColumn.hasNext()) {
			MetaColumn metaColumn = itColumn.next();
			
			// Columns that support i18n are skipped and left unset.
			if (metaColumn.isSupportI18n()){
				continue;
			}
			
			defaultValue = metaColumn.getDefaultValue();
			key = metaColumn.getKey();
			
			// An empty default on a type other than 1002, 1011 or 1012 puts 0 into numeric columns
			// and leaves other columns unset. On those three types it writes "". A non-empty
			// default is converted with toConstValue for the column's data type.
			if (defaultValue != null) {
				if (defaultValue.isEmpty()){
					// 1002、1011、1012为字符串及文本类型
					if (metaColumn.getDataType().intValue() != 1002 &&
							metaColumn.getDataType().intValue() != 1011 &&
							metaColumn.getDataType().intValue() != 1012) {
						if (metaColumn.isNumeric()) {
							value = TypeConvertor.toDataType(metaColumn.getDataType(), 0);
							table.setObject(key, value);
						}
						continue;
					}
					table.setObject(key, "");
				} else {
					value = DBDataConvertor.toConstValue(metaColumn.getDataType(), defaultValue);
					table.setObject(key, value);
				}
			} else if (metaColumn.isNumeric()) {
				value = TypeConvertor.toDataType(metaColumn.getDataType(), 0);
				table.setObject(key, value);
			} else {
				if (metaColumn.isString()) {
					table.setObject(key, "");//无默认值的字符串字段填充空字符串
				}
			}
		}
		return newIndex;
	}
	
	
	/**
	 * 单据工具类，依照自然顺序，重新对表格中存在的Sequence计算顺序，顺序值递增
	 * 
	 * @param document
	 */
	public static void calcSequence(Document document) {
		// Only tables with mode 1 that contain a Sequence column are changed; other tables are
		// left as they are.
		MetaTable metaTable;
		DataTable dataTable;

		Iterator<MetaTable> itMetaTable = document.getMetaDataObject().getTableCollection().iterator();
		while (itMetaTable.hasNext()) {
			metaTable = itMetaTable.next();

			// 只处理多行表（1）
			if (metaTable.getTableMode() != 1)
				continue;

			if (metaTable.containsKey("Sequence")) {

				dataTable = document.get(metaTable.getKey());

				// curSeq holds the last value kept or assigned. Values that already rise are
				// preserved, and the rest are raised to one more than the previous value. For
				// example, null, 5, 3, 7 becomes 1, 5, 6, 7.
				int curSeq = 0;
				Integer sequence;
				int seqIndex = dataTable.getMetaData().findColumnIndexByKey("Sequence");
				for (int i = 0, size = dataTable.size(); i < size; i++) {
					// setPos moves to row i so that getObject and setInt, given the column index,
					// act on that row.
					dataTable.setPos(i);

					sequence = (Integer) dataTable.getObject(seqIndex);
					if (sequence == null || sequence <= curSeq) {
						sequence = curSeq + 1;
						dataTable.setInt(seqIndex, sequence);
					}
					curSeq = sequence;
				}
			}
		}
	}
	
	/**
	 * Unlike newRow, a blank default as judged by isBlankOrNull counts as no default. Numeric
	 * columns then get 0, string columns get "", and any other column gets null.
	 */
	private static Object initValue(MetaColumn metaColumn) throws Throwable {
		Object value = null;
		String defaultValue = metaColumn.getDefaultValue();
		if (!StringUtil.isBlankOrNull(defaultValue)) {
			value = DBDataConvertor.toConstValue(metaColumn.getDataType(), defaultValue);
		} else {
			if (metaColumn.isNumeric()) {
				value = TypeConvertor.toDataType(metaColumn.getDataType(), 0);
			} else if (metaColumn.isString()) {
				value = "";
			}
		}
		return value;
	}
	
	/**
	 * Changes the document in place and returns the keys of copy-new components and grid cells
	 * whose column values were kept.
	 */
	public static List<String> copyNew(Document document, MetaForm metaForm) throws Throwable {
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
		MetaTableCollection metaTableCollection = metaDataObject.getTableCollection();
		// The first pass handles each table that has a parent key, so child rows are settled
		// before any values are reset.
		Iterator<Map.Entry<String, MetaTable>> it = metaTableCollection.entryIterator();
		List<String> ignoreKeys = new ArrayList<String>();
		Map.Entry<String, MetaTable> entry = null;
		while (it.hasNext()) {
			entry = it.next();
			MetaTable metaTable = entry.getValue();
			DataTable table = document.get(metaTable.getKey());
			String parentKey = metaTable.getParentKey();
			MetaComponent meta = null;
			if (!StringUtil.isBlankOrNull(parentKey)) {
				meta = metaForm.findComponentByTable(parentKey);
				// If a component is bound to the parent table and is not copy-new, the child table
				// loses all its rows. If no such component is found, the child rows are relinked
				// instead.
				if (meta != null && !meta.isCopyNew()) {
					table.clear();
		  	  		table.setNew();
				} else {
		  	  		DataTable parentTable = document.get(parentKey);
		  	  		// Maps each parent row's OID to its bookmark, so child rows can be linked back
		  	  		// by their POID.
		  	  		Map<Long, Integer> bkmkMap = new HashMap<Long, Integer>();
		  	  		parentTable.beforeFirst();
		  	  		while (parentTable.next()) {
		  	  			bkmkMap.put(parentTable.getLong("OID"), parentTable.getBookmark());
		  	  		}
		  	  		
		  	  		// Walks from the last row to the first and touches only rows whose parent
		  	  		// bookmark is -1. A row whose POID matches no parent OID gets state 1 and is
		  	  		// deleted.
		  	  		table.afterLast();
		  	  		while (table.previous()) {
		  	  			if (table.getParentBookmark() == -1) {
			  	  			Integer parentBkmk = bkmkMap.get(table.getLong("POID"));
			  	  			if (parentBkmk != null && parentBkmk >= 0) {
			  	  				table.setParentBookmark(parentBkmk);
			  	  			} else {
			  	  				table.setState(1);
			  	  				table.delete();
			  	  			}
		  	  			}
		  	  		}
				}
	  		}
		}
	  	// The second pass resets values once all child tables have been relinked or cleared.
	  	it = metaTableCollection.entryIterator();
	  	while (it.hasNext()) {
	  		entry = it.next();
	  		MetaTable metaTable = entry.getValue();
	  		DataTable table = document.get(metaTable.getKey());
	  		DataTableMetaData metaData = table.getMetaData();
	  		if (metaTable.getTableMode() == 0) {
		  	  	// For a single-row table only the first row is processed. A column bound to a
		  	  	// copy-new component keeps its value and the component key is listed. Other bound
		  	  	// columns are reset by initValue.
		  	  	table.first();
		  	  	int size = metaData.getColumnCount();
		  	  	for(int i = 0; i < size; i++) {
		  	  		ColumnInfo info = metaData.getColumnInfo(i);
		  	  		String columnKey = info.getColumnKey();
		  	  		MetaComponent meta = metaForm.getComponentByDataBinding(table.getKey(), columnKey);
		  	  		if (meta != null) {
		  	  			if(meta.isCopyNew()) {
		  	  				ignoreKeys.add(meta.getKey());
		  	  			} else {
		  	  				table.setObject(columnKey, initValue(metaTable.get(columnKey)));
		  	  			}
		  	  		}
		  	  		// System fields are reset in either case, even when a copy-new component
		  	  		// already listed the key.
		  	  		if (SystemField.isSystemField(columnKey)) {
		  	  			table.setObject(columnKey, initValue(metaTable.get(columnKey)));
		  	  		}
		  	  	}
	  	  	} else {
	  	  		// For multi-row tables only a component of control type 217 changes anything. If
	  	  		// it is not copy-new, the table is cleared. If it is copy-new, a bound cell that
	  	  		// is also copy-new keeps its column. Other bound columns and all system fields are
	  	  		// reset on every row.
	  	  		MetaComponent meta = metaForm.findComponentByTable(metaTable.getKey());
	  	  		// 217为表格控件
	  	  		if (meta != null && meta.getControlType() == 217) {
		  	  		if (meta.isCopyNew()) {
		  	  			int size = metaData.getColumnCount();
		  	  			for(int i = 0; i < size; i++) {
			  	  			ColumnInfo info = metaData.getColumnInfo(i);
			  	  			String columnKey = info.getColumnKey();
			  	  			MetaGridCell metaCell = metaForm.getCellByDataBinding(table.getKey(), columnKey);
			  	  			if (metaCell != null) {
			  	  				if (meta.isCopyNew() && metaCell.isCopyNew()) {
			  	  					ignoreKeys.add(metaCell.getKey());
		  	  					} else {
		  	  						table.beforeFirst();
		  	  						while(table.next()) {
				  	  					table.setObject(columnKey, initValue(metaTable.get(columnKey)));
		  	  						}
		  	  					}
			  		  	  	}
			  	  			if (SystemField.isSystemField(columnKey)) {
			  	  				table.beforeFirst();
  	  							while(table.next()) {
		  	  						table.setObject(columnKey, initValue(metaTable.get(columnKey)));
  	  							}
			  	  			}
		  	  			}
		  	  		} else {
		  	  			table.clear();
		  	  		}
	  	  		}
	  	  	}	
			// Every table is marked new, whether or not its rows changed. Then the document is
			// marked new and its shadow tables are cleared last.
			table.setNew();
	  	}
		document.setNew();
		document.clearAllShadow();
		return ignoreKeys;
	}
}
