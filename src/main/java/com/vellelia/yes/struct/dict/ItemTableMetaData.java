package com.vellelia.yes.struct.dict;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What dictionary code needs of one table of a dictionary's data object: its key, database table
 * and mode, and its columns' database names by column key, with the system columns (OID, SOID,
 * ParentID, Enable, TLeft, TRight) at hand.
 */
public class ItemTableMetaData {

	private final String key;

	private final String tableName;

	private final int tableMode;

	private final LinkedHashMap<String, String> columnNames = new LinkedHashMap<String, String>();

	private final List<String> i18nColumns = new ArrayList<String>();

	private final List<MetaColumn> cachedColumns = new ArrayList<MetaColumn>();

	private final String sortColumns;

	public ItemTableMetaData(MetaTable metaTable) {
		this.key = metaTable.getKey();
		this.tableName = metaTable.getBindingDBTableName();
		this.tableMode = metaTable.getTableMode();
		// Column order follows the table's iteration order and sets the order of the select list.
		// A repeated column key replaces the name but keeps its first position.
		for (MetaColumn column : metaTable) {
			columnNames.put(column.getKey(), column.getBindingDBColumnName());
			if (column.isSupportI18n()) {
				i18nColumns.add(column.getKey());
			}
			if (column.getCache()) {
				cachedColumns.add(column);
			}
		}
		// Builds the comma list, e.g. sort columns bound to Code and Name give "Code,Name".
		StringBuilder sort = new StringBuilder();
		for (MetaColumn column : metaTable.getSortColumns()) {
			if (sort.length() > 0) {
				sort.append(',');
			}
			sort.append(column.getBindingDBColumnName());
		}
		this.sortColumns = sort.toString();
	}

	public String getKey() {
		return key;
	}

	public String getTableName() {
		return tableName;
	}

	public int getTableMode() {
		return tableMode;
	}

	public boolean containsColumnKey(String columnKey) {
		return getColumnName(columnKey) != null;
	}

	/**
	 * The database column of the column key, found also when the case differs; null when the
	 * table has no such column.
	 */
	public String getColumnName(String columnKey) {
		// An exact match is tried first. After that the first key in column order that matches
		// ignoring case wins, e.g. "oid" finds the column keyed "OID".
		String name = columnNames.get(columnKey);
		if (name == null) {
			for (Map.Entry<String, String> e : columnNames.entrySet()) {
				if (e.getKey().equalsIgnoreCase(columnKey)) {
					return e.getValue();
				}
			}
		}
		return name;
	}

	public Collection<String> getSelectColumnKeys() {
		// This is the map's live key view, in column order.
		return columnNames.keySet();
	}

	/**
	 * The database names of all columns joined by commas, for a select list.
	 */
	public String getSelectColumns() {
		// For example, columns bound to OID, SOID and Code give "OID,SOID,Code", in the same order
		// as getSelectColumnKeys.
		return String.join(",", columnNames.values());
	}

	public List<String> getI18nColumns() {
		// This is the table's own list, not a copy; ItemTableMetaDatas.getI18nColumns hands it out
		// as it is.
		return i18nColumns;
	}

	public List<MetaColumn> getCachedColumns() {
		return cachedColumns;
	}

	/**
	 * Tables with columns marked for the cache are loaded with the items.
	 */
	public boolean isNeedCached() {
		return !cachedColumns.isEmpty();
	}

	/**
	 * The database names of the sort columns joined by commas; empty when there are none.
	 */
	public String getSortColumns() {
		return sortColumns;
	}

	/**
	 * Each of these getters gives null when the table lacks that system column.
	 */
	public String getOIDColumnName() {
		return getColumnName("OID");
	}

	public String getSOIDColumnName() {
		return getColumnName("SOID");
	}

	public String getParentIDColumnName() {
		return getColumnName("ParentID");
	}

	public String getEnableColumnName() {
		return getColumnName("Enable");
	}

	public String getTLeftColumnName() {
		return getColumnName("TLeft");
	}

	public String getTRightColumnName() {
		return getColumnName("TRight");
	}
}
