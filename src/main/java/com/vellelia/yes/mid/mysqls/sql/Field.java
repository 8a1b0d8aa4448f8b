/*
 * Describes one column of a statement, either backed by a MetaColumn or given by a name, an
 * expression and a data type. When a MetaColumn is set, its key and data type are used instead of
 * the columnName and dataType fields. The SQL name takes a non-empty alias over that key and has
 * keyword escaping removed. toString joins that name with the type name.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.extend.ParseHelper;

/**
 * 记录语句中列的字段信息
 *
 */
public class Field {

	String tableName;
	String columnName;
	String alias;
	int dataType;
	MetaColumn metaColumn;
	Expression expression;

	public Field(String tableName, MetaColumn metaColumn) {
		super();
		this.tableName = tableName;
		this.metaColumn = metaColumn;
	}

	public Field(String tableName, MetaColumn metaColumn, String alias) {
		super();
		this.tableName = tableName;
		this.metaColumn = metaColumn;
		this.alias = alias;
	}

	public Field(String tableName, String columnName, Expression expression, int dataType) {
		super();
		this.tableName = tableName;
		this.metaColumn = null;
		this.columnName = columnName;
		this.expression = expression;
		this.dataType = dataType;
	}

	/**
	 * The name goes into alias, not columnName, so getSqlName uses it while getKey returns null.
	 */
	public Field(String columnName, int dataType) {
		super();
		this.alias = columnName;
		this.dataType = dataType;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getTableName() {
		return tableName;
	}

	// 取列键
	String getKey() {
		return this.metaColumn != null ? this.metaColumn.getKey() : this.columnName;
	}

	String getSqlName() {
		// An empty alias is treated like no alias, e.g. alias "" with key "ID" gives "ID".
		String name = (this.alias != null && this.alias.length() > 0) ? this.alias : getKey();
		name = ParseHelper.getParsedSqlUtil().getNameWithoutKeyWordEscape(name);
		return name;
	}

	// 取列数据类型
	public int getDataType() {
		return this.metaColumn != null ? this.metaColumn.getDataType() : this.dataType;
	}

	@Override
	public String toString() {
		return getSqlName() + ":" + DataType.toString(this.getDataType());
	}
}
