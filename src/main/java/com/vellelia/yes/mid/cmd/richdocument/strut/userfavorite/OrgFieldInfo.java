/*
 * A mutable holder of five strings that describe one field entry: an item key or group key, the
 * table and column that store the value, and the status column key. Values are kept exactly as
 * given, with no checks. In ItemKey2OrgFieldInfo exactly one of item key and group key is
 * non-empty in each entry, and the status key can list several columns separated by commas.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

public class OrgFieldInfo {
	private String itemKey;
	private String groupKey;
	private String tableKey;
	private String columnKey;
	private String statusColumnKey;
	
	public OrgFieldInfo(String itemKey, String groupKey, String tableKey, String columnKey, String statusColumnKey) {
		this.itemKey = itemKey;
		this.groupKey = groupKey;
		this.tableKey = tableKey;
		this.columnKey = columnKey;
		this.statusColumnKey = statusColumnKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getStatusColumnKey() {
		return statusColumnKey;
	}

	public void setStatusColumnKey(String statusColumnKey) {
		this.statusColumnKey = statusColumnKey;
	}
}
