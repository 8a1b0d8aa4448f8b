/*
 * A mutable holder naming one table row by data source name, table name, key column name and
 * numeric key value, set and read only through plain getters and setters.
 */
package com.vellelia.yes.mid.connection.dbmanager.mysqls;

public class RowData {

	private String dsnName;
	private String tableName;
	private String primaryKeyColumnName;
	/**
	 * Starts at 0 until set, while the string fields start as null, so an unset key reads the same
	 * as a key of 0.
	 */
	private long primaryKeyValue;

	public String getDSNName() {
		return dsnName;
	}

	public void setDSNName(String dsnName) {
		this.dsnName = dsnName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getPrimaryKeyColumnName() {
		return primaryKeyColumnName;
	}

	public void setPrimaryKeyColumnName(String primaryKeyColumnName) {
		this.primaryKeyColumnName = primaryKeyColumnName;
	}

	public long getPrimaryKeyValue() {
		return primaryKeyValue;
	}

	public void setPrimaryKeyValue(long primaryKeyValue) {
		this.primaryKeyValue = primaryKeyValue;
	}

}
