/*
 * Supplies Oracle-specific SQL to GeneralDBManager: column DDL, name quoting, date conditions,
 * rownum paging, and the dictionary queries used to check and read the schema. Names are quoted
 * and upper-cased so they agree with the upper-case names Oracle's dictionary views hold.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle dialect of GeneralDBManager. Dictionary lookups read the current user's views
 * (user_tables, user_views, user_indexes, user_ind_columns, user_tab_columns), whose names are
 * stored in upper case.
 */
public class OracleDBManager extends GeneralDBManager {

	public OracleDBManager(IConnectionProfile cp, Connection connection) {
		super(cp, connection);
	}

	/**
	 * Oracle adds several columns in one "add (...)" clause; each column carries its default.
	 */
	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> columns) throws Throwable {
		Iterator<MetaSchemaColumn> itColumns = columns.iterator();
		StringBuilder sb = new StringBuilder();
		sb.append("alter table ").append(keyWordEscape(table.getKey())).append(" add (");
		// The first column is written without a leading comma and the rest with one. For example,
		// columns a and b on table t give alter table "T" add ("A" type default,"B" type default).
		if (itColumns.hasNext()) {
			MetaSchemaColumn column = itColumns.next();
			sb.append(getColumnDef(column));
			sb.append(getDefaultValueString(column.getDataType(), column.getDefaultValue()));
		}
		while (itColumns.hasNext()) {
			MetaSchemaColumn column = itColumns.next();
			sb.append(",");
			sb.append(getColumnDef(column));
			sb.append(getDefaultValueString(column.getDataType(), column.getDefaultValue()));
		}
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		String colType;
		// Each data-type code maps to one Oracle column type, and an unmapped code throws
		// UNDEFINE_COLUMN_TYPE_ERROR. Length, precision and scale are read only in the branches
		// that print them.
		switch (column.getDataType()) {
		case 1001:
			colType = " int ";
			break;
		case 1002:
			colType = " varchar2(" + column.getLength() + ") ";
			break;
		case 1003:
			colType = " date ";
			break;
		case 1004:
			colType = " date ";
			break;
		case 1005:
			colType = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
			break;
		case 1006:
			colType = " binary_double ";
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
			colType = " number(19) ";
			break;
		case 1011:
			colType = " clob ";
			break;
		case 1012:
			colType = " char(" + column.getLength() + ") ";
			break;
		case 1101:
			colType = " timestamp ";
			break;
		default:
			throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR, "数据类型" + DataType.toString(column.getDataType())
					+ "在OracleDBManager中未定义对应的数据库列类型！");
		}
		// The escaped name is followed by the space-padded type. For example, key amount in the
		// varchar2 branch with length 20 gives "AMOUNT" varchar2(20) with a trailing space.
		return keyWordEscape(column.getKey()) + colType;
	}

	/**
	 * Quoted names are case sensitive in Oracle, so the name is upper-cased as Oracle stores
	 * unquoted names.
	 */
	@Override
	public String keyWordEscape(String key) {
		// For example, order becomes "ORDER", so reserved words can also serve as names.
		return new StringBuilder().append("\"").append(key.toUpperCase()).append("\"").toString();
	}

	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String key) {
		return sb.append("\"").append(key.toUpperCase()).append("\"");
	}

	@Override
	public int getDBType() {
		return 2;
	}

	/**
	 * A date-time value becomes to_date('yyyy-mm-dd[ hh24:mi:ss]'); other values are quoted.
	 */
	@Override
	public String getConditionValue(int metaType, String sqlValue) {
		StringBuilder sb = new StringBuilder();
		if (metaType == 1004) {
			// Only the digits are kept. Eight digits get dashes after the fourth and sixth, e.g.
			// 12345678 becomes 1234-56-78.
			sb.append(sqlValue.replaceAll("\\D+", ""));
			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
				return "to_date('" + sb + "','yyyy-mm-dd')";
			}
			// Otherwise the digits are laid out as fourteen. Inserting at the highest position
			// first keeps the lower positions valid, so 12345678901234 becomes 1234-56-78
			// 90:12:34.
			sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			return "to_date('" + sb + "','yyyy-mm-dd hh24:mi:ss')";
		}
		sb.append(sqlValue);
		// Any other type is wrapped in single quotes as given, e.g. abc becomes 'abc'.
		sb.insert(sb.length(), "'").insert(0, "'");
		return sb.toString();
	}

	/**
	 * A date-time column is formatted with to_char and matched with wildcards on both sides; for
	 * other types the value is appended as given.
	 */
	@Override
	public String getLikeConditionValue(String expression, int metaType, String sqlValue) {
		if (metaType == 1004) {
			// Uses the same digit layout as getConditionValue. The value is matched as text
			// anywhere inside the formatted column.
			StringBuilder sb = new StringBuilder(sqlValue.replaceAll("\\D+", ""));
			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
				return "to_char(" + expression + ",'yyyy-mm-dd') like '%" + sb + "%'";
			}
			sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			return "to_char(" + expression + ",'yyyy-mm-dd hh24:mi:ss') like '%" + sb + "%'";
		}
		return expression + " like " + sqlValue;
	}

	/**
	 * Pages with rownum. end is an end position: with newly the rows after start up to end are
	 * returned, otherwise the first end rows.
	 */
	@Override
	public PrepareSQL getLimitString(String sql, String sort, boolean newly, int start, int end) {
		// A null or empty sort adds no order by clause.
		boolean hasOrder = sort != null && sort.length() != 0;
		StringBuilder sb = new StringBuilder(sql.length() + 120);
		if (newly) {
			sb.append("select * from (select row_.*, rownum rownum_ from (");
		} else {
			sb.append("select * from (");
		}
		sb.append(sql);
		if (hasOrder) {
			sb.append(" order by ").append(sort);
		}
		if (newly) {
			// With newly, the inner query caps rownum at end and the outer query drops the first
			// start rows. For example, start 20 and end 30 give rows 21 to 30. rownum_ carries the
			// inner numbering out, because each query level numbers its own rows afresh.
			sb.append(") row_ where rownum <= ?) where rownum_ > ?");
		} else {
			sb.append(") where rownum <= ?");
		}

		PrepareSQL psql = new PrepareSQL();
		psql.setSQL(sb.toString());
		// Values are added in placeholder order: end first, then start only when newly. Without
		// newly, start is not used.
		psql.addValue(end);
		if (newly) {
			psql.addValue(start);
		}
		return psql;
	}

	@Override
	public String getTableExistCheckSql() {
		// The parameter is compared with the upper-cased dictionary name, so it can match only
		// when given in upper case.
		return "select count(*) from user_tables where UPPER(table_name)=?";
	}

	@Override
	public String getViewExistCheckSql() {
		return "select count(*) from user_views where UPPER(view_name)=?";
	}

	@Override
	public String getIndexSearchSql() {
		// Gives the table that owns the named index.
		return "select table_name from user_indexes where UPPER(index_name)=?";
	}

	@Override
	public String getIndexCheckSql() {
		return "select index_name from user_indexes where UPPER(table_name)=?";
	}

	@Override
	public String getColumnCheckSql() {
		return "select column_name from user_tab_columns where UPPER(table_name)=?";
	}

	@Override
	public String getTableStructSql() {
		return "select table_name from user_tables";
	}

	@Override
	public String getViewStructSql() {
		return "select view_name from user_views";
	}

	@Override
	public String getColumnStructSql() {
		// The join keeps columns of tables only, since user_tab_columns also lists the columns of
		// views.
		return "select user_tab_columns.column_name as column_name, user_tab_columns.table_name as table_name "
				+ "from user_tab_columns join user_tables on user_tables.table_name = user_tab_columns.table_name";
	}

	/**
	 * One row per index column: index name, table name, column name, the non-unique flag (0 for
	 * a unique index) and the column's position.
	 */
	@Override
	public String getIndexStructSql() {
		// The sort brings each index's columns together in position order.
		return "select user_ind_columns.index_name as index_name, user_ind_columns.table_name as table_name, "
				+ "user_ind_columns.column_name as column_name, "
				+ "case when user_indexes.uniqueness = 'UNIQUE' then 0 else 1 end as non_unique, "
				+ "user_ind_columns.column_position as column_position "
				+ "from user_ind_columns join user_indexes on user_indexes.index_name = user_ind_columns.index_name "
				+ "join user_tables on user_tables.table_name = user_ind_columns.table_name "
				+ "order by table_name, index_name, column_position";
	}
}
