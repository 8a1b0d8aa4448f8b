/*
 * Supplies DB2-specific SQL fragments for GeneralDBManager: it formats comparison and like values
 * for queries and wraps queries for paging. Schema and structure lookups, column definitions and
 * keyword escaping return null here, and appendKeyWordEscape hands the builder back unchanged.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;

public class DB2DBManager extends GeneralDBManager{

	/**
	 * 构造器
	 * @param cp			传入一个新建好的的数据库definition
	 * @param connection 	传入一个新建好的的数据库连接
	 */
	public DB2DBManager(IConnectionProfile cp, Connection connection) {
		super(cp, connection);
	}

	@Override
	public String getColumnCheckSql() {
		return null;
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) {
		return null;
	}

	@Override
	public String getIndexCheckSql() {
		return null;
	}

	@Override
	public String keyWordEscape(String key) {
		return null;
	}

	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String key) {
		return sb;
	}

	@Override
	public int getDBType() {
		return 3;
	}

	@Override
	public String getTableExistCheckSql() {
		return null;
	}
	
	@Override
	public String getConditionValue(int metaType, String sqlValue) {
		StringBuilder sb = new StringBuilder();
		// 1004: date-time
		if (metaType == 1004) {
			// Non-digits are stripped and separators inserted right to left so that earlier
			// offsets stay valid: "12345678" becomes "1234-56-78", and "12345678901234" becomes
			// "1234-56-78 90:12:34".
			sb.append(sqlValue.replaceAll("\\D+", ""));
			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
			} else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-")
						.insert(4, "-");
			}
			return new StringBuilder().append("timestamp('").append(sb.toString()).append("')").toString();
		} else {
			sb.append(sqlValue);
			// Other types are wrapped in single quotes, so abc becomes 'abc'.
			sb.insert(sb.length(), "'").insert(0, "'");
			return sb.toString();
		}
	}
	
	@Override
	public String getLikeConditionValue(String expression, int metaType, String sqlValue) {
		StringBuilder sb = new StringBuilder();
		if (metaType == 1004) {
			sb.append(sqlValue.replaceAll("\\D+", ""));
			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
			} else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-")
						.insert(4, "-");
			}
			String date = sb.toString();
			// The column is rendered as text and matched as a substring of the rebuilt value, so
			// an eight-digit date-only value matches any time on that date.
			return new StringBuilder().append("varchar_format(")
			        .append(expression)
			        .append(",'YYYY-MM-DD HH24:MI:SS') like '%")
			        .append(date)
			        .append("%'")
			        .toString();
		} else {
			// sqlValue is used as given, so the caller supplies the quoting and the wildcards.
			return expression + " like " + sqlValue;
		}
	}
	
	@Override
	public PrepareSQL getLimitString(String sql, String sort, boolean newly, int start, int end) {
		StringBuilder sb = new StringBuilder(sql.length() + 100);
		if (newly) {
			// ROW_NUMBER numbers the sorted rows and the outer filter keeps rownum_ in (start,
			// end], so start 20 and end 30 return rows 21 to 30.
			sb.append("select * from (select datas_.*, ROW_NUMBER() OVER() AS rownum_ from (");
			sb.append(sql);
			if (sort != null && !sort.trim().isEmpty()) {
				sb.append(" order by ");
				sb.append(sort);
			}
			sb.append(") datas_ ORDER BY rownum_ ASC) tb_ where rownum_ > ? and rownum_ <= ?");
		} else {
			sb.append(sql);
			if (sort != null && !sort.trim().isEmpty()) {
				sb.append(" order by ");
				sb.append(sort);
			}
			sb.append(" fetch first ? rows only");
		}
		PrepareSQL psql = new PrepareSQL();
		psql.setSQL(sb.toString());
		// Values are added in placeholder order: start then end for the windowed form, and only
		// end for "fetch first ? rows only".
		if (newly) {
			psql.addValue(start);
		}
		psql.addValue(end);
		return psql;
	}

	@Override
	public String getIndexSearchSql() {
		return null;
	}

	@Override
	public String getTableStructSql() {
		return null;
	}

	@Override
	public String getColumnStructSql() {
		return null;
	}

	@Override
	public String getIndexStructSql() {
		return null;
	}

	@Override
	public String getViewExistCheckSql() {
		return null;
	}

	@Override
	public String getViewStructSql() {
		return null;
	}

}
