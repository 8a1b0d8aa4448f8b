/*
 * Supplies DM-specific SQL for GeneralDBManager: column definitions and alter-table text for
 * schema changes, quoted upper-case identifiers, date-aware condition values, paging with limit,
 * and dictionary queries for tables, columns, indexes and views. getAlterTableStr builds on
 * getColumnDef, which in turn relies on keyWordEscape, so identifiers in the DDL they produce are
 * quoted and upper case. The check queries take an upper-case name as their single parameter.
 * setParameter adds one adjustment for type 1004 on top of the superclass binding.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class DMDBManager extends GeneralDBManager {

	/**
	 * 构造器
	 * @param cp			传入一个新建好的的数据库definition
	 * @param connection 	传入一个新建好的的数据库连接
	 */
	public DMDBManager(IConnectionProfile cp, Connection connection) {
		super(cp, connection);
	}
	
	/**
	 * 获得增加列及其所需属性的SQL字符串格式
	 * 可由子类重载，不同数据库使用各自的增加列模式
	 * @param table 	MetaSchemaTable 一个Schema表
	 * @param columns 	MetaSchemaColumn 要增加的Schema列
	 * @return (SQL字符串无固定格式)
	 * @throws Throwable 所有异常
	 */
	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> columns) throws Throwable {
		Iterator<MetaSchemaColumn> itColumns = columns.iterator();
		
		MetaSchemaColumn column = null;
		StringBuilder sb = new StringBuilder();
		// Each column contributes its definition followed by the text from getDefaultValueString,
		// with commas in between, all inside one pair of parentheses; an empty list still yields
		// alter table "T" add ().
		sb.append("alter table ").append(keyWordEscape(table.getKey()))
				.append(" add (");
		
		// The first column is written without a leading comma and every later one is prefixed with
		// one.
		if (itColumns.hasNext()) {
			column = itColumns.next();
			sb.append(getColumnDef(column));
			sb.append(getDefaultValueString(column.getDataType(), column.getDefaultValue()));
		}
		
		while (itColumns.hasNext()) {
			column = itColumns.next();
			sb.append(",");
			sb.append(getColumnDef(column));
			sb.append(getDefaultValueString(column.getDataType(), column.getDefaultValue()));
		}
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * 获得一列的SQL定义字符串
	 * 可由子类重载，不同数据库使用各自的建表语法定义
	 * 
	 * @param column MetaSchemaColumn  Schema格式中的表类
	 * @return  (SQL字符串无固定格式)
	 * @throws Throwable 所有异常
	 */
	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable{
		String colType = "";
		int columnType = column.getDataType();
		
		// Each supported type code maps to a DM column type padded with spaces; lengths come from
		// getLength, and numeric takes getPrecision and getScale. For example, key "name" with
		// code 1002 and length 50 gives "NAME" varchar(50).
		switch (columnType) {
		case 1001:
			colType = " int ";
			break;
		case 1002:
			colType = " varchar(" + column.getLength() + ") ";
			break;
		case 1003:
			colType = " date ";
			break;
		case 1004:
			colType = " datetime ";
			break;
		case 1005:
			colType = " numeric("+column.getPrecision()+","+column.getScale()+") ";
			break;
		case 1006:
			colType = " double ";
			break;
		case 1007:
			colType = " float ";
			break;
		case 1008:
			colType = " blob ";
			break;
		case 1009:
			colType = " int ";
			break;
		case 1010:
			colType = " bigint ";
			break;
		case 1011:
			colType = " text ";
			break;
		case 1012:
			colType = " char(" + column.getLength() + ") ";
			break;
		case 1101:
			colType = " timestamp ";
			break;
		default:
			// Any unlisted code stops DDL generation with MidCoreException code 6 naming the type,
			// instead of emitting a column with no type.
			throw new MidCoreException(
					6,
					new StringBuilder().append("数据类型")
					        .append(DataType.toString(column.getDataType()))
					        .append("在").append(DMDBManager.class.getSimpleName())
							.append("中未定义对应的数据库列类型！")
							.toString());
		}
		
		return this.keyWordEscape(column.getKey()) + colType;
	}

	/**
	 * 对将要使用的数据库的关键字关键字做转译，仅限在系统内部创建/修改表结构的SQL中使用
	 * 由于关键字可能在不同版本变化，不建议添加具体验证
	 * 
	 * @param key   String 需要替换的表名
	 * @return (返回该数据库特定方式的替换后字符串)
	 */
	@Override
	public String keyWordEscape(String key) {
		// Upper-casing happens before quoting, so "name" and "Name" both produce "NAME"; a null
		// key throws NullPointerException.
		return new StringBuilder().append("\"").append(key.toUpperCase()).append("\"").toString();
	}

	/**
	 * 对将要使用的数据库的关键字关键字做转译，并附加在StringBuilder之后，避免多次new String，尤其在字符串长度未知时
	 * 由于关键字可能在不同版本变化，不建议添加具体验证
	 * 
	 * @param key   String 需要替换的表名
	 * @return (返回该数据库特定方式的替换后的完整语句)
	 */
	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String key) {
		// Applies the same quoting but appends it in place and returns the builder for chaining.
		return sb.append("\"").append(key.toUpperCase()).append("\"");
	}

	/**
	 * 获得数据库的类型，具体数据库管理器应当重载
	 * 
	 * @return 数据库类型值
	 */
	@Override
	public int getDBType() {
		return 8;
	}
	
	/**
	 * 返回SQL查询中的值格式
	 * 
	 * @param metaType 见{@link com.vellelia.yigo.common.def.DataType DataType}
	 * @param sqlValue
	 * @return 转换后的SQL条件值格式
	 */
	@Override
	public String getConditionValue(int metaType, String sqlValue) {
		StringBuilder sb = new StringBuilder();
		// 1004: date-time
		if (metaType == 1004) {
			// Only digits are kept; eight digits take the date-only to_date format, and anything
			// else is split as yyyy-mm-dd hh24:mi:ss, e.g. "12345678901234" becomes
			// to_date('1234-56-78 90:12:34','yyyy-mm-dd hh24:mi:ss').
			sb.append(sqlValue.replaceAll("\\D+", ""));
			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
				return new StringBuilder()
				        .append("to_date('")
				        .append(sb.toString())
				        .append("','yyyy-mm-dd')")
				        .toString();
			} else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-")
						.insert(4, "-");
				return new StringBuilder()
				        .append("to_date('")
				        .append(sb.toString())
				        .append("','yyyy-mm-dd hh24:mi:ss')")
				        .toString();
			}
		} else {
			sb.append(sqlValue);
			// Non-date values are quoted as string literals, so abc becomes 'abc'.
			sb.insert(sb.length(), "'").insert(0, "'");
			return sb.toString();
		}
	}
	/**
	 * 返回sqlValue查询中的like条件值格式
	 * 
	 * @param metaType 见{@link com.vellelia.yigo.common.def.DataType DataType}
	 * @param expression 表达式
	 * @param sqlValue
	 * @return 转换后的SQL条件值格式
	 */
	@Override
	public String getLikeConditionValue(String expression, int metaType, String sqlValue) {
		StringBuilder sb = new StringBuilder();
		if (metaType == 1004) {
			// Rebuilds the digits the same way as getConditionValue, but compares the expression
			// with like against a to_date value rather than a text pattern.
			sb.append(sqlValue.replaceAll("\\D+", ""));
			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
				String value = sb.toString();
				return new StringBuilder()
				        .append(expression)
				        .append(" like to_date('")
				        .append(value)
				        .append("','yyyy-mm-dd')")
				        .toString();
			} else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-")
						.insert(4, "-");
				String value = sb.toString();
				return new StringBuilder()
				        .append(expression)
				        .append(" like to_date('")
				        .append(value)
				        .append("','yyyy-mm-dd hh24:mi:ss')")
				        .toString();
			}
		} else {
			return expression + " like " + sqlValue;
		}
	}
	/**
	 * 将sql语句转化为支持分页的方式，返回各种数据库可以识别的语句
	 * 
	 * @param sql 需转化的sql语句
	 * @param sort 排序条件
	 * @param newly 是否带起始偏移
	 * @param start 开始
	 * @param end 结束
	 * @return 分页sql
	 */
	@Override
	public PrepareSQL getLimitString(String sql, String sort, boolean newly, int start, int end) {
		// True only when a sort clause is given; it controls the order by clause, not the offset.
		boolean hasOffset = sort != null && sort.length() != 0;
		StringBuilder sb = new StringBuilder(sql.length() + 50);
		sb.append(sql);
		if (hasOffset) {
			sb.append(" order by ");
			sb.append(sort);
		}
		// limit takes offset then count, so newly with start 20 and end 30 binds 20 and 10 and
		// returns rows 21 to 30; without newly, only end is bound, as the row count.
		sb.append(newly ? " limit ?, ?" : " limit ?");
		
		PrepareSQL psql = new PrepareSQL();
		psql.setSQL(sb.toString());
		if (newly) {
			psql.addValue(start);
			psql.addValue(end - start);
		} else {
			psql.addValue(end);
		}
		return psql;
	}

	@Override
	public String getTableExistCheckSql() {
		// The ? is compared with UPPER(table_name), so callers must bind the name in upper case
		// for it to match.
		return "select count(*) from user_tables where UPPER(table_name)=?";
	}

	/**
	 * 获得SQL语句查询索引是否存在
	 */
	@Override
	public String getIndexSearchSql() {
		return "select table_name from user_indexes where UPPER(index_name)=?";
	}

	@Override
	public String getIndexCheckSql() {
		return "select index_name from user_indexes where UPPER(table_name)=?";
	}

	@Override
	public String getColumnCheckSql() {
		return "select column_name from user_tab_columns where UPPER(table_name) =?";
	}
	@Override
	public String getTableStructSql() {
		return "select TABLE_NAME from user_tables";
	}
	@Override
	public String getColumnStructSql() {
		return "select user_tab_columns.column_name as column_name, user_tab_columns.table_name as table_name "
				+ "from user_tab_columns "
				+ "join user_tables "
				+ "on user_tables.table_Name = user_tab_columns.table_Name";
	}
	@Override
	public String getIndexStructSql() {
		// Reads DM system tables for indexes in schemas whose parent is UID(), giving one row per
		// indexed column, with NON_UNIQUE 1 for non-unique indexes and COLUMN_POSITION from the
		// key sequence, ordered by table, index and position.
		return "select * from (SELECT O1.NAME INDEX_NAME, O.NAME TABLE_NAME,COLS.NAME COLUMN_NAME, "
				+" CASE WHEN I.ISUNIQUE='N' THEN 1 ELSE 0 END AS NON_UNIQUE,"
				+"CAST(SF_GET_INDEX_KEY_SEQ(I.KEYNUM, I.KEYINFO, COLs.COLID) AS NUMBER(10,0)) "
				+" COLUMN_POSITION FROM SYS.SYSINDEXES I,SYS.SYSOBJECTS O ,SYS.SYSOBJECTS O1,SYS.SYSCOLUMNS COLS"
				+" WHERE O1.ID=I.ID  AND O.ID = O1.PID AND O.SUBTYPE$='UTAB'  AND O.SCHID IN"
				+"(SELECT ID FROM SYS.SYSOBJECTS WHERE TYPE$='SCH' AND PID = UID()) AND COLS.ID=O1.PID "
				+"AND SF_COL_IS_IDX_KEY(I.KEYNUM, I.KEYINFO, COLS.COLID) = 1) t order by TABLE_NAME, INDEX_NAME, COLUMN_POSITION;";
	}
	@Override
	public String getViewExistCheckSql() {
		return "select count(*) from user_views where UPPER(view_name)=?";
	}
	@Override
	public String getViewStructSql() {
		return "select view_name from user_views";
	}
	
	@Override
	public void setParameter(PreparedStatement ps, int n, Object val, int type) throws SQLException, MidCoreException {
		// After the superclass binds the value, a null for type 1004 is rebound at the same index
		// as an empty string; other types keep the superclass binding.
		super.setParameter(ps, n, val, type);
		switch(type){
		case 1004:
			if (val == null) {
				ps.setString(n, "");
			}
			break;
		}
	}

}
