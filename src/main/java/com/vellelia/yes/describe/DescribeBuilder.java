/*
 * Builds a JSON description of a form's data object for callers such as GetDescribeService.
 * getDescribe first fills dictMap from the form's components. It then writes one array of column
 * descriptions per table under that table's key, plus comma-joined table keys and DB table names,
 * the form key, the data object key and the form type. Each column entry names its DB column,
 * type, caption and key. When the column is bound to a dictionary, the entry also gives the
 * dictionary item key and the dictionary's main DB table.
 */
package com.vellelia.yes.describe;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DescribeBuilder {

	private static final String TABLES = "formTable";// 表单的表集合
	private static final String DB_TABLES = "formDbTable";
	private static final String FORM_KEY = "formKey";// 表单key
	private static final String FORM_TYPE = "formType";// 表单类型
	private static final String DATAOBJECT_KEY = "dataObjectKey";// 数据对象key
	private static final String COLUMN_DB = "dbColumnName";// 字段绑定
	private static final String COLUMN_TYPE = "dataType";// 字段类型
	private static final String COLUMN_CAPTION = "caption";// 字段标题
	private static final String COLUMN_KEY = "key";// 字段key
	private static final String COLUMN_ITEMKEY = "itemKey";
	private static final String COLUMN_DICTABLE = "dicTable";

	private DefaultContext context = null;

	/**
	 * Maps table key to column key to dictionary item key. Each getDescribe call rebuilds it
	 * before any table is described, because getTableDescribe reads it.
	 */
	Map<String, Map<String, String>> dictMap = null;

	public DescribeBuilder(DefaultContext context) {
		this.context = context;
	}

	public JSONObject getDescribe(MetaForm form) throws Throwable {
		this.buildDictMap(form);

		MetaDataObject dataObject = form.getDataSource().getDataObject();
		JSONObject data = new JSONObject();

		StringBuffer keyBuffer = new StringBuffer();
		StringBuffer dbTableNameBuffer = new StringBuffer();
		boolean first = true;
		for (Iterator<MetaTable> tableIter = dataObject.getTableCollection().iterator(); tableIter.hasNext();) {
			MetaTable table = tableIter.next();
			String tableKey = table.getKey();
			String tableDbName = table.getDBTableName();
			// A table without a DB name falls back to its key. For example, tables Head (DB name
			// T_HEAD) and Detail (no DB name) give formTable "Head,Detail" and formDbTable
			// "T_HEAD,Detail".
			if (tableDbName == null || tableDbName.isEmpty()) {
				tableDbName = tableKey;
			}
			// The first flag keeps a comma from leading either joined list.
			if (first) {
				first = false;
				keyBuffer.append(tableKey);
				dbTableNameBuffer.append(tableDbName);
			} else {
				keyBuffer.append(",").append(tableKey);
				dbTableNameBuffer.append(",").append(tableDbName);
			}
			data.put(tableKey, this.getTableDescribe(table));
		}
		data.put(TABLES, keyBuffer.toString());
		data.put(DB_TABLES, dbTableNameBuffer.toString());
		data.put(FORM_KEY, form.getKey());
		data.put(DATAOBJECT_KEY, form.getDataSource().getDataObject().getKey());
		data.put(FORM_TYPE, FormType.toString(form.getFormType()));
		return data;
	}

	private JSONArray getTableDescribe(MetaTable table) throws Throwable {
		JSONArray array = new JSONArray();
		MetaColumn column;
		for (Iterator<MetaColumn> colIter = table.iterator(); colIter.hasNext();) {
			column = colIter.next();
			// A table with no dictionary-bound columns has no entry, so its columns get a null map
			// and carry no dictionary fields.
			array.put(this.getColumnDescribe(column, dictMap.get(table.getKey())));
		}
		return array;
	}

	private JSONObject getColumnDescribe(MetaColumn column, Map<String, String> colDictMap) throws Throwable {
		JSONObject jsonObject = new JSONObject();
		String bindDbName = column.getDBColumnName();
		// This is the same fallback as for tables: with no DB column name, the column key is
		// written instead.
		if (bindDbName == null || bindDbName.isEmpty()) {
			bindDbName = column.getKey();
		}
		jsonObject.put(COLUMN_DB, bindDbName);
		jsonObject.put(COLUMN_TYPE, DataType.toString(column.getDataType()));
		jsonObject.put(COLUMN_CAPTION, column.getCaption());
		jsonObject.put(COLUMN_KEY, column.getKey());

		if (colDictMap != null) {
			String itemKey = colDictMap.get(column.getKey());
			if (itemKey != null) {
				// 字典的项目key
				jsonObject.put(COLUMN_ITEMKEY, itemKey);
			}
			String dictTable = getDictTable(itemKey);
			if (dictTable != null) {
				jsonObject.put(COLUMN_DICTABLE, dictTable);
			}
		}
		return jsonObject;
	}

	/**
	 * Scans all components twice. The first pass reads dictionary cells inside grids, keyed by
	 * each row's table key; the second reads dictionary controls by their own data binding.
	 * Because the control pass runs second, a control bound to the same table and column
	 * overwrites a grid cell's item key.
	 */
	private void buildDictMap(MetaForm form) {
		dictMap = new HashMap<String, Map<String, String>>();

		List<MetaComponent> arrayList = (List<MetaComponent>) (List) form.getAllComponents();
		MetaComponent component;
		for (Iterator<MetaComponent> componentIter = arrayList.iterator(); componentIter.hasNext();) {
			component = componentIter.next();
			if (component instanceof MetaGrid) {
				MetaGrid grid = (MetaGrid) component;
				for (Iterator<MetaGridRow> rowIter = grid.getRowCollection().iterator(); rowIter.hasNext();) {
					MetaGridRow row = rowIter.next();
					for (Iterator<MetaGridCell> cellIter = row.iterator(); cellIter.hasNext();) {
						MetaGridCell gridCell = cellIter.next();
						// 206: 字典类型的单元格
						if (gridCell.getCellType() == 206) {
							String columnKey = gridCell.getDataBinding().getColumnKey();
							// The properties are cast to MetaDictProperties, so every cell of this
							// type must carry dictionary properties or a ClassCastException ends
							// the scan.
							String itemKey = ((MetaDictProperties) gridCell.getProperties()).getItemKey();
							// The table comes from the row; only the column key comes from the
							// cell's binding.
							String tableKey = row.getTableKey();
							Map<String, String> colDictMap = dictMap.get(tableKey);
							// An inner map is created the first time each table is seen. A
							// repeated column key keeps the last item key seen.
							if (colDictMap == null) {
								colDictMap = new HashMap<String, String>();
								dictMap.put(tableKey, colDictMap);
							}
							colDictMap.put(columnKey, itemKey);
						}
					}
				}
			}
		}
		// 表单上的字典
		for (Iterator<MetaComponent> componentIter = arrayList.iterator(); componentIter.hasNext();) {
			component = componentIter.next();
			if (component instanceof MetaDict) {
				MetaDict dict = (MetaDict) component;
				MetaDataBinding dataBinding = dict.getDataBinding();
				String tableKey = dataBinding.getTableKey();
				String columnKey = dataBinding.getColumnKey();
				String itemKey = dict.getItemKey();
				Map<String, String> colDictMap = dictMap.get(tableKey);
				if (colDictMap == null) {
					colDictMap = new HashMap<String, String>();
					dictMap.put(tableKey, colDictMap);
				}
				colDictMap.put(columnKey, itemKey);
			}
		}
	}

	/**
	 * Resolves a dictionary item key to the DB name of its data object's main table, or returns
	 * null when no such data object exists.
	 */
	private String getDictTable(String dictKey) throws Throwable {
		MetaDataObject dictDataObject = context.getVE().getMetaFactory().getDataObject(dictKey);
		if (dictDataObject == null) {
			return null;
		}
		return dictDataObject.getMainTable().getDBTableName();
	}
}
