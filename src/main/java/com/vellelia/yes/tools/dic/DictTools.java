/*
 * Static helpers for filtering dictionary states, collecting the dictionary references in a
 * document, and localising dictionary items. A state mask combines bit 1, bit 2 and bit 4 for
 * enable values 1, 0 and -1; checkStateMask tests one value against a mask, and
 * getEnableWhereClause turns a mask into a parameterised condition. getDictCaption calls
 * getItemDatasInDoc, which walks the dictionary-bound fields from getDictFields. Through
 * getDictData and addDictItems it gathers distinct positive OIDs per item key from the document
 * tables, and getDictCaption then fetches those items from the cache. toI18nData and toI18nDatas
 * overwrite translatable values from the matching _T rows for the current locale and rebuild the
 * caption.
 */
package com.vellelia.yes.tools.dic;

import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DictTools {
	/**
	 * 判断某一个状态是否满足状态掩码(几个掩码值的和)
	 * 
	 * @param stateMask
	 * @param enable
	 * @return
	 */
	public static boolean checkStateMask(int stateMask, int enable) {
		// Each enable value maps to one bit: 1 to bit 1, 0 to bit 2 and -1 to bit 4. For stateMask
		// 3 and enable -1, 3 & 4 is 0, so the result is false; any other enable value always gives
		// false.
		boolean b = false;
		switch (enable) {
		case -1:
			b = (stateMask & 4) != 0;
			break;
		case 0:
			b = (stateMask & 2) != 0;
			break;
		case 1:
			b = (stateMask & 1) != 0;
			break;
		}
		return b;
	}

	/**
	 * 根据StateMask生成对应的查询条件
	 * @param stateMask
	 * @param colName
	 * @return
	 */
	public static PrepareSQL getEnableWhereClause(int stateMask, String colName) {
		PrepareSQL prepareSQL = new PrepareSQL();
		// A single-bit mask produces one equality with one parameter; mask 7 admits all three
		// states, so the condition is empty and nothing is filtered.
		switch (stateMask) {
		case 1:
			prepareSQL.setSQL(colName + " = ?");
			prepareSQL.addValue(1);
			return prepareSQL;
		case 2:
			prepareSQL.setSQL(colName + " = ?");
			prepareSQL.addValue(0);
			return prepareSQL;
		case 4:
			prepareSQL.setSQL(colName + " = ?");
			prepareSQL.addValue(-1);
			return prepareSQL;
		case 7:
			prepareSQL.setSQL("");
			return prepareSQL;
		default:
			break;
		}

		// Other masks are built by OR-ing one placeholder per set bit, adding values in the order
		// 1, 0, -1 so they line up with the placeholders.
		String where = "";
		if ((stateMask & 1) != 0) {
			where += " OR " + colName + " = ?";
			prepareSQL.addValue(1);
		}
		if ((stateMask & 2) != 0) {
			where += " OR " + colName + " = ?";
			prepareSQL.addValue(0);
		}
		if ((stateMask & 4) != 0) {
			where += " OR " + colName + " = ?";
			prepareSQL.addValue(-1);
		}
		// substring(3) drops the leading " OR" and trim removes the space left over. For mask 5
		// the result is "(col = ? OR col = ?)" with values 1 and -1. A mask with none of the three
		// bits, such as 0, leaves an empty condition and no values.
		if (where.length() > 0) {
			where = where.substring(3);
			where = "(" + where.trim() + ")";
		}
		prepareSQL.setSQL(where);
		return prepareSQL;
	}

	/**
	 * 取得一张单据里所有字典项的DataCaption集合
	 * @param ve VE
	 * @param metaForm MetaForm
	 * @param document Document
	 * @return 返回一张单据里所有字典项的DataCaption集合
	 * @throws Throwable 抛出异常
	 */
	public static JSONObject getDictCaption(VE ve, MetaForm metaForm, Document document) throws Throwable {
		// 判断是否存在字典
		Map<String, List<Long>> map = getItemDatasInDoc(ve, metaForm, document);
		// A null result, not an empty object, signals that the document references no dictionary
		// items.
		if (map.isEmpty()) {
			return null;
		}
		List<Long> oids = null;
		List<Item> items = null;
		JSONObject jsonObj = new JSONObject();
		for (String itemKey : map.keySet()) {
			oids = map.get(itemKey);
			// Items are fetched with one cache call per item key; each item is stored in the JSON
			// under its toString form, with its caption as the value.
			items = ve.getDictCache().getItems(itemKey, oids);
			for (Item item : items) {
				jsonObj.put(item.toString(), item.getCaption());
			}
		}
		return jsonObj;
	}
	
	/**
	 * 取得一张单据里的所有字典项
	 * @param ve VE
	 * @param metaForm MetaForm
	 * @param document Document
	 * @return 返回 字典数据
	 * @throws Throwable 抛出异常
	 */
	public static Map<String, List<Long>> getItemDatasInDoc(VE ve, MetaForm metaForm, Document document) throws Throwable {
		List<AbstractMetaObject> fields = getDictFields(metaForm);

		MetaDataBinding metaDataBinding = null;
		int controlType = 0;
		MetaDictProperties dictProperties = null;
		String tableKey = null, columnKey = null;
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		// Each of the four branches sets controlType, dictProperties, tableKey and columnKey, so
		// nothing from the previous field reaches getDictData. List and edit view columns supply
		// their own keys, while components and grid cells take the column key from their data
		// binding.
		for (AbstractMetaObject metaObj : fields) {
			if (metaObj instanceof MetaListViewColumn) {
				controlType = ((MetaListViewColumn) metaObj).getColumnType();
				dictProperties = (MetaDictProperties) ((MetaListViewColumn) metaObj).getProperties();
				columnKey = ((MetaListViewColumn) metaObj).getDataColumnKey();
				tableKey = ((MetaListViewColumn) metaObj).getTableKey();
			}
			else if (metaObj instanceof MetaEditViewColumn) {
				controlType = ((MetaEditViewColumn) metaObj).getColumnType();
				dictProperties = (MetaDictProperties) ((MetaEditViewColumn) metaObj).getProperties();
				columnKey = ((MetaEditViewColumn) metaObj).getDataColumnKey();
				tableKey = ((MetaEditViewColumn) metaObj).getTableKey();
			}
			else if (metaObj instanceof MetaComponent) {
				metaDataBinding = ((MetaComponent) metaObj).getDataBinding();
				controlType = ((MetaComponent) metaObj).getControlType();
				dictProperties = (MetaDictProperties) ((MetaComponent) metaObj).getProperties();
				columnKey = metaDataBinding.getColumnKey();
				tableKey = metaDataBinding.getTableKey();
			}
			else if (metaObj instanceof MetaGridCell) {
				metaDataBinding = ((MetaGridCell) metaObj).getDataBinding();
				controlType = ((MetaGridCell) metaObj).getCellType();
				dictProperties = (MetaDictProperties) ((MetaGridCell) metaObj).getProperties();
				columnKey = metaDataBinding.getColumnKey();
				tableKey = ((MetaGridCell) metaObj).getTableKey();
			}

			getDictData(document, map, controlType, dictProperties, tableKey, columnKey);
		}
		return map;
	}

	/**
	 * 取一张单据中的字典字段
	 * @param metaForm  MetaForm
	 * @return 一张单据中的字典字段
	 */
	private static List<AbstractMetaObject> getDictFields(MetaForm metaForm) {
		// Only fields with a non-empty bound column are collected: components of types 206, 241
		// and 242, plus the type-206 columns of list views (type 216) and edit views (type 305).
		List<AbstractMetaObject> fields = new ArrayList<>();
		List<MetaComponent> comps = metaForm.getAllComponents();

		MetaDataBinding metaDataBinding = null;
		for (MetaComponent comp : comps) {
			int controlType = comp.getControlType();
			if (controlType == 206 || controlType == 242 || controlType == 241) {
				metaDataBinding = comp.getDataBinding();
				if (metaDataBinding != null && metaDataBinding.getColumnKey() != null && !metaDataBinding.getColumnKey().isEmpty()) {
					fields.add(comp);
				}
			}
			else if (controlType == 216) {
				MetaListViewColumnCollection columnCollection = ((MetaListView) comp).getColumnCollection();
				for (MetaListViewColumn column : columnCollection) {
					if (column.getColumnType() == 206 && column.getDataColumnKey() != null && !column.getDataColumnKey().isEmpty()) {
						fields.add(column);
					}
				}
			}
			else if (controlType == 305) {
				MetaEditViewColumnCollection columnCollection = ((MetaEditView) comp).getColumnCollection();
				for (MetaEditViewColumn column : columnCollection) {
					if (column.getColumnType() == 206 && column.getDataColumnKey() != null && !column.getDataColumnKey().isEmpty()) {
						fields.add(column);
					}
				}
			}
		}
		
		// Grid cells come separately from getAllGridCells and pass the same type and binding test
		// as components.
		List<MetaGridCell> cells = metaForm.getAllGridCells();
		for (MetaGridCell cell : cells) {
			int controlType = cell.getCellType();
			if (controlType == 206 || controlType == 242 || controlType == 241) {
				metaDataBinding = cell.getDataBinding();
				if (metaDataBinding != null && metaDataBinding.getColumnKey() != null && !metaDataBinding.getColumnKey().isEmpty()) {
					fields.add(cell);
				}
			}
		}
		return fields;
	}

	/**
     * 取 字典数据
     * @param documents Document
     * @param map Map<String, List<Long>>
     * @param controlType int
     * @param dictProperties MetaDictProperties
     * @param tableKey String
     * @param columnKey String
     */
	private static void getDictData(Document documents, Map<String, List<Long>> map, int controlType, MetaDictProperties dictProperties, String tableKey, String columnKey) {
		// A field whose table or column is absent from the document contributes nothing.
		DataTable table = documents.get(tableKey);
		if (table == null) {
			return;
		}

		int colIndex = table.getMetaData().findColumnIndexByKey(columnKey);
		if (colIndex == -1) {
			return;
		}

		String itemKey = null;
		// Rows are visited by moving the table's own cursor, so after the loop the cursor sits
		// past the last row.
		if (table.first()) {
			for (; !table.isAfterLast(); table.next()) {
				Object value = table.getObject(colIndex);
				if (value == null) {
					continue;
				}
				// Type 206 takes the item key from the dictionary properties. Types 241 and 242
				// read it per row from a sibling column named columnKey plus "ItemKey", for
				// example "CustomerItemKey" for column "Customer", and use an empty key when that
				// column is missing. Rows whose key ends up null or empty are skipped.
				switch (controlType) {
					case 206:
						itemKey = dictProperties.getItemKey();
						break;
					case 241:
					case 242:
						int col = table.getMetaData().findColumnIndexByKey(columnKey + "ItemKey");
						if (col != -1) {
							itemKey = table.getString(col);
						}
						else {
							itemKey = "";
						}
						break;
				}
				
				if (itemKey == null || itemKey.isEmpty()) {
					continue;
				}

				// With multi-selection the value is a comma-separated OID list, so "12,15" adds 12
				// and 15; otherwise the value is converted to a single long.
				if (dictProperties.isAllowMultiSelection()) {
					String ids = TypeConvertor.toString(value);
					if (ids.length() > 0) {
						Long[] oids = TypeConvertor.toLongArray(ids.split(","));
						if (oids.length > 0) {
							for (Long oid : oids) {
								addDictItems(map, itemKey, oid);
							}
						}
					}
				}
				else {
					long oid = TypeConvertor.toLong(value);
					addDictItems(map, itemKey, oid);
				}
			}
		}
	}

    /**
     * 添加字典数据
     * @param map Map<String, List<Long>>
     * @param itemKey String
     * @param oid Long
     */
	private static void addDictItems(Map<String, List<Long>> map, String itemKey, Long oid) {
		// Non-positive OIDs such as 0 are dropped, and each OID is listed once per item key, in
		// the order first seen.
		if (itemKey != null && !itemKey.isEmpty() && oid > 0) {
			if (!map.containsKey(itemKey)) {
				map.put(itemKey, new ArrayList<Long>());
			}
			List<Long> oids = map.get(itemKey);
			if (!oids.contains(oid)) {
				oids.add(oid);
			}
		}
	}
	
	/**
	 * Returns the item unchanged when it is null, multi-language is off, its ID is 0, the locale
	 * has no language config, or its dictionary has no translatable columns. Otherwise it returns
	 * a translated clone whose caption is rebuilt from the display columns.
	 */
	public static Item toI18nData(VE ve, Item item) throws Throwable {
		if (item == null) {
			return null;
		}
		if (ve.getMetaFactory().getSolution().isEnableMultiLang() == false) {
			return item;
		}
		if (item.getID() == 0) {
			return item;
		}
		String locale = ve.getEnv().getLocale();
		MetaLang lang = ve.getMetaFactory().getSolution().getLangConfig().get(locale);
		if (lang == null) {
			return item;
		}
		// The language key is matched against each translation row's Lang value.
		String suffix = lang.getKey();
		String itemKey = item.getItemKey();
		ItemTableMetaDatas itemMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, itemKey);
		Map<String, List<String>> map = itemMetaDatas.getI18nColumns();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		if (!map.isEmpty()) {
			return toI18nData(item, suffix, map, dataObj.getDisplayColumns());
		}
		return item;
	}
	
	/**
	 * When multi-language is off, the same list is returned. Otherwise a new list of the same
	 * length is built, each entry passed through toI18nData, so null entries stay null.
	 */
	public static List<Item> toI18nDatas(VE ve, List<Item> items) throws Throwable {
		if (items == null) {
			return null;
		}
		if (ve.getMetaFactory().getSolution().isEnableMultiLang() == false) {
			return items;
		}
		List<Item> list = new ArrayList<>();		
		for (Item item : items) {
			list.add(toI18nData(ve, item));
		}
		return list;
	}
	
	private static Item toI18nData(Item item, String suffix, Map<String, List<String>> i18nColumns, List<MetaColumn> displayFields) {
		Item clone = item.clone();
		// Translatable columns of table X are read from companion table X_T; a table lacking
		// either side is skipped.
		for (String tableKey : i18nColumns.keySet()) {
			ItemTableBase itb = clone.getItemTable(tableKey);
			ItemTableBase itb_t = clone.getItemTable(tableKey + "_T");
			List<String> keys = i18nColumns.get(tableKey);
			if (itb == null || itb_t == null) {
				continue;
			}
			for (String key : keys) {
				for (ItemRow row : itb.getRows()) {
					Object value = null;
					// All translation rows are scanned without stopping, so if several match the
					// locale and the row's OID, the last one wins.
					for (ItemRow row_t : itb_t.getRows()) {
						if (suffix.equals(row_t.getValue("Lang")) && row_t.getValue("SrcLangOID").equals(row.getValue("OID"))) {
							value = row_t.getValue(key);
						}
					}
					// With no match, the row keeps its own untranslated value.
					if (value == null && !itb_t.getRows().isEmpty()) {
						value = row.getValue(key);
					}
					// When the translation table has no rows, or the row's own value is null, the
					// row is left as it was.
					if (value != null) {
						row.setValue(key, value);						
					}
				}
			}
		}
		// The caption is rebuilt after translation so that it reflects the localised values.
		String caption = getCaption(clone, displayFields);
		clone.setCaption(caption);
		return clone;
	}
	
	private static String getCaption(Item item, List<MetaColumn> displayFields) {
		StringBuffer sb = new StringBuffer();
		// Without display columns the caption is Code and Name joined by a space, for example "A01
		// Steel"; otherwise it is each display column's value in order, separated by single
		// spaces.
		if (displayFields == null || displayFields.size() <= 0) {		    
			sb.append(TypeConvertor.toString(item.getValue("Code"))).append(" ").append(TypeConvertor.toString(item.getValue("Name")));
		} 
		else {
			for (int i = 0; i < displayFields.size(); i++) {
				if (i > 0) {
					sb.append(" ");
				}
				sb.append(TypeConvertor.toString(item.getValue(displayFields.get(i).getKey())));
			}
		}
		return sb.toString();
	}
}
