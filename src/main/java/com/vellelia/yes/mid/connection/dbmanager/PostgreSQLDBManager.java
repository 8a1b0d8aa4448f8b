/*
 * Generates PostgreSQL-flavoured SQL for the shared database-manager layer: column definitions and
 * ALTER TABLE ... ADD statements built from schema metadata, identifier quoting, literal and LIKE
 * fragments for query conditions, paged SELECTs, and fixed catalog queries against the public
 * schema. getAlterTableStr calls getColumnDef for each column, and both pass names through
 * keyWordEscape. keyWordEscape and appendKeyWordEscape share the keySet field, which whichever
 * runs first fills lazily. Catalog queries that take a parameter compare an upper-cased name, so
 * callers bind upper-case names.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PostgreSQLDBManager extends GeneralDBManager {

	/**
	 * Reserved words that are double-quoted when used as identifiers; they are matched
	 * case-insensitively through keySet.
	 */
	private static final String[] keyWord = new String[] { "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AT", "BEGIN",
			"BETWEEN", "BY", "CASE", "CHECK", "CLUSTERS", "CLUSTER", "COLAUTH", "COLUMNS", "COMPRESS", "CONNECT",
			"CRASH", "CREATE", "CURSOR", "DATE", "DECLARE", "DEFAULT", "DESC", "DISTINCT", "DROP", "ELSE", "END",
			"EXCEPTION", "EXCLUSIVE", "FETCH", "FOR", "FOREIGN", "FROM", "FUNCTION", "GOTO", "GRANT", "GROUP", "HAVING",
			"IDENTIFIED", "IF", "IN", "INDEX", "INDEXES", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "LIKE", "LOCK",
			"LEVEL", "MINUS", "MODE", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "OF", "ON", "OPTION", "OR", "ORDER",
			"OVERLAPS", "PROCEDURE", "PUBLIC", "RESOURCE", "REVOKE", "SELECT", "SHARE", "SIZE", "SQL", "START",
			"SUBTYPE", "TABAUTH", "TABLE", "THEN", "TO", "TYPE", "UNION", "UNIQUE", "UPDATE", "VALUES", "VIEW", "VIEWS",
			"WHEN", "WHERE", "WITH", "LONG", "NUMBER", "INTEGER" };

	/**
	 * Lower-cased copy of keyWord, null until the first call to keyWordEscape or
	 * appendKeyWordEscape builds it, then reused.
	 */
	private Set<String> keySet = null;

	public PostgreSQLDBManager(IConnectionProfile connProfile, Connection conn) {
		super(connProfile, conn);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> metaColumns) throws Throwable {
		Iterator<MetaSchemaColumn> meta = metaColumns.iterator();
		// The first column follows the single 'add' here and each later one gets ', add', so
		// columns a and b yield 'alter table t add a ... , add b ...'; an empty list leaves a
		// trailing 'add ' with no column.
		StringBuilder alterTableSql = new StringBuilder("alter table ").append(keyWordEscape(table.getKey()))
				.append(" add ");
		if (meta.hasNext()) {
			MetaSchemaColumn m = meta.next();
			alterTableSql.append(getColumnDef(m));
			// The default clause from getDefaultValueString goes straight after each column's
			// type.
			alterTableSql.append(getDefaultValueString(m.getDataType(), m.getDefaultValue()));
		}

		while (meta.hasNext()) {
			MetaSchemaColumn m = meta.next();
			alterTableSql.append(", add ").append(getColumnDef(m));
			alterTableSql.append(getDefaultValueString(m.getDataType(), m.getDefaultValue()));
		}

		return alterTableSql.toString();
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		StringBuilder nameSb = new StringBuilder();
		// Maps each data-type code to a PostgreSQL type: 1001 and 1009 both become int, and 1004
		// and 1101 both become timestamp. Length, precision and scale come from the column
		// metadata.
		switch (column.getDataType()) {
		case 1001: {
			nameSb.append(" int ");
			break;
		}
		case 1010: {
			nameSb.append(" bigint ");
			break;
		}
		case 1002: {
			nameSb.append(" varchar(").append(column.getLength()).append(") ");
			break;
		}
		case 1011: {
			nameSb.append(" text ");
			break;
		}
		case 1008: {
			nameSb.append(" bytea ");
			break;
		}
		case 1006: {
			nameSb.append(" float8 ");
			break;
		}
		case 1009: {
			nameSb.append(" int ");
			break;
		}
		case 1004: {
			nameSb.append(" timestamp ");
			break;
		}
		case 1005: {
			nameSb.append(" numeric(").append(column.getPrecision()).append(",").append(column.getScale())
					.append(") ");
			break;
		}
		case 1003: {
			nameSb.append(" date ");
			break;
		}
		case 1007: {
			nameSb.append(" float4 ");
			break;
		}
		case 1012: {
			nameSb.append(" char(").append(column.getLength()).append(") ");
			break;
		}
		case 1101: {
			nameSb.append(" timestamp ");
			break;
		}
		default: {
			// Any code not listed stops the DDL build with MidCoreException instead of emitting a
			// column without a type.
			throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR,
					"数据类型" + DataType.toString(column.getDataType()) + "在PostgreSQLDBManager未定义对应的数据库列类型！");
		}
		}
		// The type text carries its own surrounding spaces, so the result reads like 'name
		// varchar(50) '.
		return keyWordEscape(column.getKey()) + nameSb.toString();
	}

	@Override
	public String keyWordEscape(String key) {
		if (keySet == null) {
			keySet = new HashSet<String>();
			for (int i = 0; i < keyWord.length; i++) {
				keySet.add(keyWord[i].toLowerCase());
			}
		}
		// Matching ignores case: 'Order' hits 'order' and comes back as "Order" with its original
		// case kept, while a name not in the list is returned unchanged.
		if (keySet.contains(key.toLowerCase())) {
			return new StringBuilder("\"").append(key).append("\"").toString();
		}
		return key;
	}

	public StringBuilder appendKeyWordEscape(StringBuilder sb, String key) {
		// keySet is shared with keyWordEscape, so it must use the same (lower) case
		if (keySet == null) {
			keySet = new HashSet<String>();
			for (int i = 0; i < keyWord.length; i++) {
				keySet.add(keyWord[i].toLowerCase());
			}
		}
		if (keySet.contains(key.toLowerCase())) {
			return sb.append("\"").append(key).append("\"");
		}
		return sb.append(key);
	}

	@Override
	public Object convert(Object value, int sourceType, int targetType) throws Throwable {
		// Only this source/target pair is handled here: the value must be a Long, which is wrapped
		// in a BigDecimal, and any other value type fails the cast. Every other pair goes to the
		// superclass.
		if (targetType == Types.BIGINT && sourceType == 1005) {
			return new BigDecimal((Long) value);
		}
		return super.convert(value, sourceType, targetType);
	}

	@Override
	public int getDBType() {
		return 10;
	}

	public String getConditionValue(int dataType, String value) {
		StringBuilder _value = new StringBuilder();

		// Only the digits are kept and the punctuation is rebuilt from right to left, so each
		// index still points into the original digits. 12345678 becomes '1234-56-78' and
		// 12345678901234 becomes '1234-56-78 90:12:34'; fewer than 11 digits, other than exactly
		// 8, makes insert(12) throw StringIndexOutOfBoundsException.
		if (dataType == 1004) { // 时间数据类型
			_value.append(value.replaceAll("\\D+", ""));

			if (_value.length() == 8) // 只有日期部分
			{
				_value.insert(_value.length(), "'").insert(6, "-").insert(4, "-").insert(0, "'");
			} else {
				_value.insert(_value.length(), "'").insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-")
						.insert(4, "-").insert(0, "'");
			}
		} else {
			// Other types become a quoted literal with embedded quotes doubled, so it's becomes
			// 'it''s'.
			_value.append(value.replace("'", "''")).insert(_value.length(), "'").insert(0, "'");
		}

		return _value.toString();
	}

	public String getLikeConditionValue(String column, int dataType, String value) {
		StringBuilder _value = new StringBuilder();

		// Time values are matched as text: the column is rendered with to_char in a date or
		// date-time pattern and searched with like '%...%'. The digits are reshaped as in
		// getConditionValue but without quotes, so here fewer than 12 digits, other than 8, makes
		// insert(12) throw.
		if (dataType == 1004) { // 时间数据类型
			_value.append(value.replaceAll("\\D+", ""));

			if (_value.length() == 8) // 只有日期部分
			{
				_value.insert(6, "-").insert(4, "-");

				return new StringBuilder("to_char(").append(column).append(", 'yyyy-mm-dd') like '%")
						.append(_value.toString()).append("%'").toString();
			} else {
				_value.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");

				return new StringBuilder("to_char(").append(column).append(", 'yyyy-mm-dd hh24:mi:ss') like '%")
						.append(_value.toString()).append("%'").toString();
			}
		}
		// Non-time values are appended unchanged, so value must already be a quoted SQL pattern.
		return column + " like " + value;
	}

	@Override
	public PrepareSQL getLimitString(String sql, String orderBy, boolean hasOffset, int offset, int limit) {
		boolean hasOrderby = (orderBy != null) && (orderBy.length() != 0);
		StringBuilder pagingSelect = new StringBuilder(sql.length() + 50);

		pagingSelect.append(sql);
		if (hasOrderby) {
			pagingSelect.append(" ").append("order by").append(" ").append(orderBy);
		}

		// Both placeholders are bound in the order they appear in the SQL: the row count, then the
		// offset.
		pagingSelect.append(hasOffset ? " limit ? offset ?" : " limit ?");
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(pagingSelect.toString());
		if (hasOffset) {
			// With an offset, limit acts as an end position: offset 20 and limit 30 bind a row
			// count of 10, then an offset of 20.
			ps.addValue(limit - offset);
			ps.addValue(offset);
		} else {
			ps.addValue(limit);
		}
		return ps;
	}

	@Override
	public String getTableExistCheckSql() {
		// Only the public schema is searched, and the table name is compared upper-cased.
		return "select count(TABLE_NAME) count from information_schema.TABLES WHERE UPPER(TABLE_NAME) = ?  and TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getIndexSearchSql() {
		return "select relname as table_name from pg_stat_user_indexes where UPPER(indexrelname) =?";
	}

	@Override
	public String getIndexCheckSql() {
		return "select indexrelname as index_name from pg_stat_user_indexes where UPPER(relname) =?";
	}

	@Override
	public String getColumnCheckSql() {
		return "select COLUMN_NAME from information_schema.COLUMNS where UPPER(TABLE_NAME)=? and TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getTableStructSql() {
		return "select TABLE_NAME from information_schema.TABLES WHERE TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getColumnStructSql() {
		return "select COLUMN_NAME,TABLE_NAME from information_schema.COLUMNS where TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getIndexStructSql() {
		// Index columns, uniqueness and position are not read from the catalog; they come back as
		// the fixed values '', -1 and 0.
		return "select indexrelname as index_name, relname as table_name, '' as COLUMN_NAME, -1 as NON_UNIQUE, 0 as SEQ_IN_INDEX from pg_stat_user_indexes";
	}
	
	@Override
	public String getViewExistCheckSql() {
		// No view check query is supplied; callers receive null, as they also do from
		// getViewStructSql.
		return null;
	}
	
	@Override
	public String getViewStructSql() {
		return null;
	}
	
	
}
