/*
 * Turns the query results of a dictionary's tables into items, using the data object metadata to
 * map database column names to column keys. The main table is read first, giving one item per row
 * indexed by its OID. Each other table is then walked, and each of its rows is attached to the
 * item whose OID equals the row's SOID value. The map must hold the main table's result under the
 * main table key.
 */
package com.vellelia.yigo.tools.dict;

import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 由查询出的字典数据生成字典项。
 */
public class ItemUtil {

	/**
	 * 由字典各表的数据生成字典项：主表每行（OID大于0）一个字典项，明细表的行按SOID归到所属字典项；
	 * 多语言列取主表对应的"_T"表中当前语言的值。只取缓存的列，主表不取忽略查询的列。
	 * @param ve 当前的VE
	 * @param itemKey 字典标识
	 * @param tables 表标识到查询结果的映射（列名为数据库列名）
	 * @return 字典项，按主表行的顺序
	 */
	public static List<Item> createItems(VE ve, String itemKey, Map<String, DataTable> tables) throws Throwable {
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		String mainTableKey = dataObject.getMainTableKey();
		MetaTable mainMeta = dataObject.getTable(mainTableKey);
		DataTable mainTable = tables.get(mainTableKey);
		// Without this translation table, multilingual columns take the main table's own value.
		DataTable i18nTable = tables.get(mainTableKey + "_T");
		String locale = ve.getEnv().getLocale();
		String oidColumn = mainMeta.getOIDColumn().getBindingDBColumnName();

		List<Item> items = new ArrayList<Item>();
		Map<Long, Item> itemMap = new HashMap<Long, Item>();
		mainTable.beforeFirst();
		while (mainTable.next()) {
			long oid = TypeConvertor.toLong(mainTable.getObject(oidColumn));
			if (oid <= 0) {
				continue;
			}
			ItemRow row = new ItemRow();
			for (MetaColumn column : mainMeta) {
				if (column.isIgnoreQuery() || !column.getCache()) {
					continue;
				}
				if (column.isSupportI18n() && i18nTable != null) {
					// getI18nValue rescans the whole translation table for every multilingual
					// column of every row.
					row.setValue(column.getKey(), getI18nValue(i18nTable, oid, locale, column.getBindingDBColumnName()));
				} else {
					row.setValue(column.getKey(), mainTable.getObject(column.getBindingDBColumnName()));
				}
			}
			// 没有启用列的字典都视为启用
			if (!mainMeta.containsKey("Enable")) {
				row.setValue("Enable", 1);
			}
			ItemTableBase tableBase = new ItemTableBase(itemKey);
			tableBase.setKey(mainTableKey);
			tableBase.setTableMode(mainMeta.getTableMode());
			tableBase.addItemRow(row);
			Item item = new Item();
			item.addItemTableBase(tableBase, true);
			items.add(item);
			// A repeated OID keeps both items in the list but only the later one in the map, and
			// only that one receives detail rows.
			itemMap.put(oid, item);
		}

		for (Map.Entry<String, DataTable> entry : tables.entrySet()) {
			String tableKey = entry.getKey();
			if (tableKey.equalsIgnoreCase(mainTableKey) || tableKey.endsWith("_T")) {
				continue;
			}
			MetaTable meta = dataObject.getTable(tableKey);
			String soidColumn = meta.getSOIDColumn().getBindingDBColumnName();
			DataTable table = entry.getValue();
			table.beforeFirst();
			while (table.next()) {
				Item item = itemMap.get(TypeConvertor.toLong(table.getObject(soidColumn)));
				// Rows whose SOID matches no built item are dropped, including rows of main rows
				// with an OID of zero or below.
				if (item == null) {
					continue;
				}
				ItemRow row = new ItemRow();
				for (MetaColumn column : meta) {
					// Unlike the main table, detail columns are filtered only by the cache flag
					// and are never translated.
					if (column.getCache()) {
						row.setValue(column.getKey(), table.getObject(column.getBindingDBColumnName()));
					}
				}
				// A detail table base is made on its first matching row, so an item without rows
				// in that table has no base for it.
				ItemTableBase tableBase = item.getItemTable(tableKey);
				if (tableBase == null) {
					tableBase = new ItemTableBase(itemKey);
					tableBase.setKey(tableKey);
					tableBase.setTableMode(meta.getTableMode());
					item.addItemTableBase(tableBase, false);
				}
				tableBase.addItemRow(row);
			}
		}
		return items;
	}

	/**
	 * 多语言表中某字典项当前语言的值，没有时为null
	 */
	private static Object getI18nValue(DataTable i18nTable, long oid, String locale, String columnName) throws Throwable {
		i18nTable.beforeFirst();
		while (i18nTable.next()) {
			// For example, for OID 1001 the row with SrcLangOID 1001 and Lang equal to the session
			// locale supplies the value; a null locale never matches.
			if (TypeConvertor.toLong(i18nTable.getObject("SrcLangOID")) == oid
					&& locale != null && locale.equals(TypeConvertor.toString(i18nTable.getObject("Lang")))) {
				return i18nTable.getObject(columnName);
			}
		}
		return null;
	}
}
