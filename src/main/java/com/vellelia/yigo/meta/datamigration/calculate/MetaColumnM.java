/*
 * Holds a column's key, an optional database column name and a data type, and works out which name
 * the column binds to in the database.
 */
package com.vellelia.yigo.meta.datamigration.calculate;

public class MetaColumnM {

	/**
	 * 字段标识
	 */
	private String key = "";// @key
	
	/**
	 * 后台数据库里面的字段标识。
	 */
	private String dbColumnName = "";// @dbColumnName

	/**
	 * 数据类型
	 */
	private int dataType = -1;// @dataType

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setDbColumnName(String dbColumnName) {
		this.dbColumnName = dbColumnName;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	/**
	 * The database column name wins when it is non-null and non-empty. Otherwise the key is
	 * returned: key "Amount" with dbColumnName "" gives "Amount".
	 */
	public String getBindingDBColumnName() {
		if(this.dbColumnName != null && !this.dbColumnName.isEmpty()) {
			return this.dbColumnName;
		}
		return this.key;
	}
}
