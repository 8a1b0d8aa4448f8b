/*
 * Adapts the general database manager to DB2. It turns condition values into SQL literals, builds
 * LIKE clauses, and wraps selects in paging SQL whose placeholders it binds in a PrepareSQL. The
 * schema, index and structure SQL getters return null.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;

import java.sql.Connection;

public class DB2DBManager extends GeneralDBManager {

	public DB2DBManager(ConnectionProfile profile, Connection con) {
		super(profile, con);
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
	public String getIndexCheckSql() {
		return null;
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
	public String keyWordEscape(String DBtype) {
		return null;
	}


	@Override
	public String getConditionValue(int dataType, String value) {
		StringBuilder sb = new StringBuilder();
		// Non-digits are stripped, then separators are inserted right to left so earlier indices
		// stay valid: 12345678 becomes timestamp('1234-56-78'). Any length other than 8 needs at
		// least 12 digits, or insert throws StringIndexOutOfBoundsException.
		if ( dataType == 1004 ) { // 1004: timestamp value
			sb.append(value.replaceAll("\\D+",""));
			if ( sb.length() == 8 ) {
				sb.insert(6, "-").insert(4, "-");
			}
			else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			}
			sb.insert(0, "timestamp('").insert(sb.length(), "')");
		}
		else {
			// Single quotes are doubled before wrapping, so it's becomes 'it''s'.
			sb.append(value.replace("'", "''"));
			sb.insert(sb.length(), "'").insert(0, "'");
		}
		return sb.toString();
	}
	
	@Override
	public String getLikeConditionValue(String fieldName, int dataType, String value) {
		StringBuilder sb = new StringBuilder();
		// Same digit reformatting as getConditionValue, then matched as text through
		// convert(varchar, field, 120) between % wildcards.
		if ( dataType == 1004 ) { // 1004: timestamp value
			sb.append(value.replaceAll("\\D+",""));
			if ( sb.length() == 8 ) {
				sb.insert(6, "-").insert(4, "-");
			}
			else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			}
			value = sb.toString();
			sb = new StringBuilder();
			sb.append("convert(varchar,").append(fieldName).append(",120").append(")").append(" like ");
			sb.append("'%").append(value).append("%'");
			value = sb.toString();
		}
		else {
			// The value is joined unquoted, so it must already be a quoted literal with any
			// wildcards.
			value =  fieldName + " like " + value;
		}
		return value;
	}

	@Override
	public PrepareSQL getLimitString(String selectSql, String fromto, boolean hasOffset, int start, int limit) {
		StringBuilder sb = new StringBuilder(selectSql.length() + 100);
		
		if ( hasOffset ) {
			// The second placeholder gets limit unchanged, so it is the last row number, not a
			// count: start 10, limit 20 returns rows 11 to 20.
			sb.append("select * from (select datas_.*, ROW_NUMBER() OVER() AS rownum_ from (");
			sb.append(selectSql).append(" order by ").append(fromto).append(") datas_ ORDER BY rownum_ ASC)");
			sb.append(" tb_ where rownum_ > ? and rownum_ <= ?");
		}
		else { // db2 fetch first n rows only
			// Without an offset, limit is the row count.
			sb.append(selectSql).append(" order by ").append(fromto).append(" fetch first ? rows only");
		}

		PrepareSQL psql = new PrepareSQL();
		psql.setSQL(sb.toString());
		// Values are added in placeholder order: start (only with an offset), then limit.
		if ( hasOffset ) {
			psql.addValue(start);
		}
		psql.addValue(limit);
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

}
