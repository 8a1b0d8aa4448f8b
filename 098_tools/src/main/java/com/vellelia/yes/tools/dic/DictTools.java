/*
 * Collects dictionary references from a form's document and resolves them to captions, builds SQL
 * filters from an enable-state bit mask, and swaps language-specific column values into dictionary
 * items. In the first path, getDictFields picks the dictionary controls, list view columns and
 * grid cells. getItemDatasInDoc reads each one's table and column keys, and getDictData walks the
 * document rows. Through addDictItems they build a map from item key to distinct positive OIDs,
 * which getDictCaption resolves through the VE dictionary cache. The toI18n methods localize
 * items, and getCaption rebuilds the caption afterwards.
 */
package com.vellelia.yes.tools.dic;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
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
	// state //////////////////////////////////////////////
	public static boolean checkStateMask(int stateMask, int enable) {
		boolean b = false;
		// Each enable value tests one bit: -1 tests 4, 0 tests 2 and 1 tests 1. Any other value
		// gives false, so mask 5 accepts -1 and 1 but rejects 0.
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
		default:
			break;
		}
		return b;
	}
	
	public static String getEnableWhereClause(int stateMask, String columnName) {
		// The single-bit masks and 7 are answered directly, and 7 gives an empty clause, meaning
		// no filter.
		switch (stateMask) {
		case 7:
			return "";
		case 1:
			return columnName +" = 1";
		case 2:
			return columnName +" = 0";
		case 4:
			return columnName +" = -1";
		default:
			// Mixed masks build an OR chain; a mask with none of the low three bits set, such as 0
			// or 8, returns an empty string.
			String where = "";
			if ((stateMask & 1) != 0) {
				where += " OR "+ columnName +" = 1";
			}
			if ((stateMask & 2) != 0) {
				where += " OR "+ columnName +" = 0";
			}
			if ((stateMask & 4) != 0) {
				where += " OR "+ columnName +" = -1";
			}
			// For mask 3 the chain is " OR c = 1 OR c = 0". Cutting three characters drops the
			// leading " OR", and trim plus brackets give "(c = 1 OR c = 0)".
			if (where.length() > 0) {		
				where = where.substring(3);
				where = "(" + where.trim() + ")";
			}
			return where;
		}
	}
	
	// 获取窗体字典组件中的标题
	public static JSONObject getDictCaption(VE ve, MetaForm metaForm, Document document) throws Throwable {
		Map<String, List<Long>> map = getItemDatasInDoc(ve, metaForm, document);
		// Callers get null, not an empty object, when the document has no dictionary values.
		if (map.isEmpty())
			return null;		
		List<Long> oids = null;
		List<Item> items = null;
		JSONObject jsonObj = new JSONObject();
		for (String itemKey : map.keySet()) {
			oids = map.get(itemKey);
			items = ve.getDictCache().getItems(itemKey, oids);
			for (Item item: items) {
				// Each key is the item's toString text, and the value is its cached caption.
				jsonObj.put(item.toString(), item.getCaption());
			}
		}		
		return jsonObj;
	}
	
	public static Map<String, List<Long>> getItemDatasInDoc(VE ve, MetaForm metaForm, Document document) throws Throwable {		
		List<AbstractMetaObject> fields = getDictFields(metaForm);
		MetaDataBinding  metaDataBinding = null;
		int controlType = 0;
		MetaDictProperties dictProperties = null;
		String tableKey = null;
		String columnKey = null;
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		// The type, properties and keys are read per field kind: list view columns give their own
		// table key, components take both keys from the binding, and grid cells take the table key
		// from the cell.
		for (AbstractMetaObject metaObj: fields) {
			if (metaObj instanceof MetaListViewColumn) {
				controlType = ((MetaListViewColumn)metaObj).getColumnType();
				dictProperties = (MetaDictProperties)((MetaListViewColumn)metaObj).getProperties();
				columnKey = ((MetaListViewColumn)metaObj).getDataColumnKey();
				tableKey = ((MetaListViewColumn)metaObj).getTableKey();
			} else if (metaObj instanceof MetaComponent) {
				metaDataBinding = ((MetaComponent) metaObj).getDataBinding();
				controlType = ((MetaComponent) metaObj).getControlType();
				dictProperties = (MetaDictProperties)((MetaComponent) metaObj).getProperties();
				columnKey = metaDataBinding.getColumnKey();
				tableKey = metaDataBinding.getTableKey();
			} else if (metaObj instanceof MetaGridCell) {
				metaDataBinding = ((MetaGridCell) metaObj).getDataBinding();
				controlType = ((MetaGridCell) metaObj).getCellType() ;
				dictProperties = (MetaDictProperties)((MetaGridCell) metaObj).getProperties();
				columnKey = metaDataBinding.getColumnKey();
				tableKey = ((MetaGridCell) metaObj).getTableKey();
			}			
			// Every field adds to the same map, so OIDs found through several controls are merged
			// per item key.
			getDictData(document, map, controlType, dictProperties, tableKey, columnKey);
		}
		return map;
	}
	
	// 206: dictionary, 241/242: dynamic dictionaries, 216: list view
	private static List<AbstractMetaObject> getDictFields(MetaForm metaForm) {
		// Only fields bound to a non-empty column are kept; getDictData needs that column to find
		// values.
		List<AbstractMetaObject> fields = new ArrayList<AbstractMetaObject>();
		List<MetaComponent> comps = metaForm.getAllComponents();
		MetaDataBinding  metaDataBinding = null;
		for (MetaComponent comp: comps) {
			int controlType = comp.getControlType();
			if (controlType == 206 || controlType == 242 
					|| controlType == 241) {
				metaDataBinding = comp.getDataBinding();
				if (metaDataBinding != null && metaDataBinding.getColumnKey() != null 
						&& !metaDataBinding.getColumnKey().isEmpty()) {
					fields.add(comp);
				}
				continue;
			} else if (controlType == 216) {
				MetaListViewColumnCollection columnCollection = ((MetaListView)comp).getColumnCollection();
				for (MetaListViewColumn column: columnCollection) {
					if (column.getColumnType() == 206 && column.getDataColumnKey() != null 
							&& !column.getDataColumnKey().isEmpty()) {
						fields.add(column);
					}
				}
			}
		}
		// Grid cells are collected from their own list, separately from the components.
		List<MetaGridCell> cells = metaForm.getAllGridCells();
		for (MetaGridCell cell: cells) {
			int controlType = cell.getCellType();
			if (controlType == 206 || controlType == 242 
					|| controlType == 241) {
				metaDataBinding = cell.getDataBinding();
				if (metaDataBinding != null && metaDataBinding.getColumnKey() != null 
						&& !metaDataBinding.getColumnKey().isEmpty()) {
					fields.add(cell);
				}
				continue;
			} 
		}
		return fields;
	}
	
	private static void getDictData(Document document, Map<String, List<Long>> map, int controlType, MetaDictProperties dictProperties, String tableKey,
			String columnKey) {		
		// Tables or columns missing from the document are skipped silently rather than raising an
		// error.
		DataTable table = document.get(tableKey);
		if (table == null) {
			return;
		}
		int colIndex = table.getMetaData().findColumnIndexByKey(columnKey);
		if (colIndex == -1) {
			return;
		}
		String itemKey = null;
		Object value;
		// The loop moves the table cursor and leaves it after the last row.
		if (table.first()) {
			while (!table.isAfterLast()) {
				value = table.getObject(colIndex);
				if (value == null) {
					table.next();
					continue;
				}
				switch (controlType) {
				case 206:
					itemKey = dictProperties.getItemKey();
					break;
				case 242:
				case 241:
					// Dynamic dictionaries store each row's item key in a sibling column named
					// with an "ItemKey" suffix. Without that column the key is empty, and the row
					// is skipped below.
					int col = table.getMetaData().findColumnIndexByKey(columnKey+"ItemKey");
					if (col != -1) {
						itemKey = table.getString(col);						
					} else {
						itemKey = "";
					}				 				
					break;
					default:
						break;
				}
				if (itemKey == null || itemKey.isEmpty()) {
					table.next();
					continue;
				}
				// With multi-selection the cell holds comma-separated ids; "12,15" adds 12 and 15
				// separately, and an empty string adds nothing.
				if (dictProperties.isAllowMultiSelection()) {
					String ids = TypeConvertor.toString(value);
					if (ids.length() > 0) {
						Long[] oids = TypeConvertor.toLongArray(ids.split(","));
						if ( oids.length > 0) {
							for (Long oid: oids) {
								addDictItems( map,  itemKey, oid);
							}
						}
					}
				} else {
					long oid = TypeConvertor.toLong(value);
					addDictItems( map,  itemKey, oid);
				}
				table.next();
			}
		}
	}
	
	private static void addDictItems(Map<String, List<Long>> map, String itemKey, Long oid) {
		// Zero and negative OIDs are dropped. Each list keeps OIDs in first-seen order without
		// duplicates.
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

	
	public static Item toI18nData(VE ve, Item item) throws Throwable {		
		if (item == null) {
			return null;
		}
		// The item is returned as it is when multi-language is off, the locale has no language
		// config (which is logged), or the language is the default one.
		if (!ve.getMetaFactory().getSolution().isEnableMultiLang()) {
			return item;
		}		
		String locale = ve.getEnv().getLocale();
		MetaLang lang = ve.getMetaFactory().getSolution().getLangConfig().get(locale);
		if (lang == null) {
			LogSvr.getInstance().info("locale ："+locale+" is not find.");
			return item;
		}
		String suffix = lang.getKey();
		String defaultLang = ve.getMetaFactory().getSolution().getDefaultLang();
		if (suffix.equals(defaultLang)) {
			return item;
		}
		String itemKey = item.getItemKey();
		// The i18n column map comes from per-item-key metadata built by DictMetaDatasFactory. If
		// it is empty, no column has a translation.
		ItemTableMetaDatas itemMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, itemKey);
		Map<String, List<String>> map = itemMetaDatas.getI18nColumns();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		if (!map.isEmpty()) {
			return toI18nData(item, suffix, map, dataObj.getDisplayColumns());
		}
		return item;
	}
	
	public static List<Item> toI18nDatas(VE ve, List<Item> items) throws Throwable {
		if (items == null) {
			return null;
		}
		if (!ve.getMetaFactory().getSolution().isEnableMultiLang()) {
			return items;
		}
		// When multi-language is on, a new list is returned. Its elements may still be the
		// original items, whenever toI18nData returns them unchanged.
		List<Item> list = new ArrayList<Item>();
		for (Item item: items) {
			list.add(toI18nData(ve, item));
		}
		return list;
	}
	
	private static Item toI18nData(Item item, String suffix, Map<String, List<String>> i18nColumns, List<MetaColumn> displayFields) {
		// The localized values are written to the clone and returned as the result.
		Item clone = item.clone();
		for (String tableKey: i18nColumns.keySet()) {
			ItemTableBase itb = clone.getItemTable(tableKey);
			List<String> keys = i18nColumns.get(tableKey);
			if (itb != null) {
				for(String key:keys) {
					// With suffix "X", a column "Name" reads "Name_X" in every row of that table.
					String key1 = key+"_"+suffix;
					for (ItemRow row: itb.getRows()) {
						Object value = row.getValue(key1);
						// Only non-empty localized values replace the base column; null or empty
						// ones keep the default-language text.
						if (value != null) {
							if (!((String)value).isEmpty()) {
								row.setValue(key, value);
							}
						}
					}
				}
			}
		}
		// The caption is rebuilt after the replacements, so it shows the localized display values.
		String caption = getCaption(clone, displayFields);
		clone.setCaption(caption);
		return clone;
	}

	private static String getCaption(Item item, List<MetaColumn> displayFields) {
		StringBuffer sb = new StringBuffer();
		// Display column values are joined with single spaces. For Code "A01" and Name "Steel" the
		// result is "A01 Steel".
		if (displayFields != null && displayFields.size() > 0) {
			for (int i = 0; i < displayFields.size(); i++) {
				if (i > 0) {
					sb.append(" ");
				}
				sb.append(TypeConvertor.toString(item.getValue(displayFields.get(i).getKey())));
			}
		} else {
			// Without configured display columns, the caption falls back to the Code and Name
			// values.
			sb.append(TypeConvertor.toString(item.getValue("Code"))).append(" ").
			append(TypeConvertor.toString(item.getValue("Name")));
		}
		return sb.toString();
	}
}
