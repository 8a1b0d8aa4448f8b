package com.vellelia.yes.struct.dict;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables of a dictionary's data object by table key, with its main table.
 */
public class ItemTableMetaDatas extends LinkedHashMap<String, ItemTableMetaData> {

	private static final long serialVersionUID = 1L;

	private final String itemKey;

	private final String mainTableKey;

	private final int secondaryType;

	private final String queryStatement;

	public ItemTableMetaDatas(String itemKey, MetaDataObject dataObject) {
		this.itemKey = itemKey;
		this.mainTableKey = dataObject.getMainTableKey();
		// A data object without a secondary type counts as 0.
		this.secondaryType = dataObject.getSecondaryType() == null ? 0 : dataObject.getSecondaryType();
		for (MetaTable metaTable : dataObject.getTableCollection()) {
			// Tables are kept in the data object's collection order. A repeated table key replaces
			// the earlier entry.
			put(metaTable.getKey(), new ItemTableMetaData(metaTable));
		}
		MetaTable mainTable = dataObject.getMainTable();
		// Without a main table there is no statement, and this is null.
		this.queryStatement = mainTable == null ? null : mainTable.getStringStatement();
	}

	public String getItemKey() {
		return itemKey;
	}

	public ItemTableMetaData getMainTable() {
		// This is null when the main table key names none of the tables.
		return get(mainTableKey);
	}

	public String getMainTableName() {
		ItemTableMetaData mainTable = getMainTable();
		return mainTable == null ? null : mainTable.getTableName();
	}

	public int getSecondaryType() {
		return secondaryType;
	}

	/**
	 * The main table's own query statement, when it has one.
	 */
	public String getQueryStatement() {
		return queryStatement;
	}

	/**
	 * The multilingual column keys by table key, for the tables that have any.
	 */
	public Map<String, List<String>> getI18nColumns() {
		Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
		for (ItemTableMetaData table : values()) {
			if (!table.getI18nColumns().isEmpty()) {
				// The lists are the tables' own lists, so changing them changes the table
				// metadata.
				result.put(table.getKey(), table.getI18nColumns());
			}
		}
		return result;
	}
}
