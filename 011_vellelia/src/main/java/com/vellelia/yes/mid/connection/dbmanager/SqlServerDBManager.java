/*
 * Supplies SQL Server-specific SQL to the general database manager: catalog queries that check
 * tables, columns and indexes, column definitions built from data type codes, bracket escaping of
 * identifiers, quoted condition values, and ROW_NUMBER paging. Most methods only build strings.
 * getMainVersion is the only one that queries the server, and it keeps the major version both in
 * the connection profile and in a field.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SqlServerDBManager extends GeneralDBManager {
	
	/**
	 * Major server version cached by getMainVersion; a negative value means it has not been read
	 * yet.
	 */
	private int mainVersion = -1;
	
	public SqlServerDBManager(ConnectionProfile profile, Connection connection) {
		super(profile, connection);
	}

	@Override
	public String getTableExistCheckSql() {
		// Each check query takes the table name as its single parameter.
		return "select count(name) count from sys.tables where name=? and type='u'";
	}
	
	@Override
	public String getColumnCheckSql() {
		return "select name from syscolumns where id="
				+ "(select id from sysobjects where xtype='U' and name=?)";
	}
	
	@Override
	public String getIndexCheckSql() {
		return "select name from sysindexes where id="
				+ "(select id from sysobjects where xtype='U' and name=?)";
	}
	
	@Override
	public String getIndexSearchSql(){
		return "select name from sysobjects where id=(select id from sysindexes where name=?)";
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		// Each case sets only the type text, and the column name is added after the switch, so a
		// new code needs just one case.
		String columnType = null;
		String colDef = null;

		// data type codes mapped to SQL Server column types
		switch (column.getDataType()) {
		case 1001:
			columnType = " int ";
			break;
		case 1002:
			columnType = " varchar(" + column.getLength() + ") ";
			break;
		case 1003:
			columnType = " datetime ";
			break;
		case 1004:
			columnType = " datetime ";
			break;
		case 1005:
			columnType = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
			break;
		case 1006:
			columnType = " float ";
			break;
		case 1007:
			columnType = " float ";
			break;
		case 1008:
			columnType = " varbinary(max) ";
			break;
		case 1009:
			columnType = " int";
			break;
		case 1010:
			columnType = " bigint ";
			break;
		case 1011:
			columnType = " nvarchar(max) ";
			break;
		case 1012:
			columnType = " char(" + column.getLength() + ") ";
			break;
		case 1101:
			columnType = " timestamp ";
			break;
		default:
			// Codes with no case fail here with code 6 instead of producing a partial definition.
			throw new MidCoreException(6,
					"数据类型" + DataType.toString(column.getDataType()) + "在SqlServerDBManager"
							+ "中未定义对应的数据库列类型！");
		}
		// The column key is bracket-escaped, giving for example "[name] int ".
		colDef = keyWordEscape(column.getKey()) + columnType;
		return colDef;
	}

	@Override
	public String keyWordEscape(String str) {
		return "[" + str + "]";
	}

	@Override
	public int getDBType() {
		return 1;
	}

	@Override
	public String getConditionValue(int dataType, String value) {
		StringBuilder sb = new StringBuilder();
		// Non-digits are stripped, and separators are inserted from right to left so earlier
		// indexes stay valid. For example, "12345678" becomes "'1234-56-78'", and "12345678901234"
		// becomes "'1234-56-78 90:12:34'".
		if (dataType == 1004) {
			String timeValue = value.replaceAll("\\D+", "");
			sb.append(timeValue);
			if (sb.length() == 8) {
				sb.insert(sb.length(), "'").insert(6, "-").insert(4, "-").insert(0, "'");
			} else {
				sb.insert(sb.length(), "'").insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-")
						.insert(4, "-").insert(0, "'");
			}
			return sb.toString();
		} else {
			// Single quotes are doubled before the value is wrapped, so O'Neil becomes 'O''Neil'.
			sb.append(value != null ? value.replace("'", "''") : null);
			sb.insert(sb.length(), "'").insert(0, "'");
		}
		return sb.toString();
	}

	@Override
	public String getLikeConditionValue(String columnName, int dataType, String value) {
		StringBuilder sb = new StringBuilder();
		if (dataType == 1004) {
			String timeValue = value.replaceAll("\\D+", "");
			sb.append(timeValue);
			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
			} else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			}
			timeValue = sb.toString();
			// Style 120 renders the column as digits with dashes, spaces and colons, which matches
			// the formatted value inside the %…% pattern.
			return "convert(varchar,"+columnName+",120)"+" like "+"'%" + timeValue + "%'"; 
		} else {
			// Other types use the value exactly as given, without added quotes or wildcards.
			return columnName+" like "+value; 
		}
	}

	@Override
	public PrepareSQL getLimitString(String sql, String sortColumns, boolean hasOffset, int offset, int end) {

		StringBuilder sb = new StringBuilder(sql.length() + 100);
		boolean isOrderBy = sortColumns != null && sortColumns.length() != 0;
		String orderBy = "order by ";
		PrepareSQL psql = new PrepareSQL();

		// The caller's query is numbered with ROW_NUMBER, and "(select 1)" stands in when there
		// are no sort columns. With an offset of 20 and an end of 30, rows 21 to 30 are returned.
		// Values are added in the same order as the placeholders.
		if (hasOffset) {
			sb.append("select * from ( select tb1_.* , ROW_NUMBER() over( ").append(orderBy)
					.append(isOrderBy ? sortColumns : "(select 1)").append(") as rownumber_ from (").append(sql)
					.append(" ) tb1_ ) tb2_ where rownumber_ > ? and rownumber_ <= ? ");
			psql.addValue(offset);
			psql.addValue(end);
		} else {
			sb.append("select * from ( select tb1_.* , ROW_NUMBER() over( ").append(orderBy)
					.append(isOrderBy ? sortColumns : "(select 1)").append(") as rownumber_ from (").append(sql)
					.append(" ) tb1_ ) tb2_ where rownumber_ <= ? ");
			psql.addValue(end);
		}
		psql.setSQL(sb.toString());
		return psql;
	}

	public int getMainVersion() throws Throwable {
		if (this.mainVersion < 0) {
			// A version already stored in the profile skips the server query.
			String version = profile.getVersionInfo();
			if (version.length() == 0) {
				PreparedStatement ps = null;
				ResultSet rs = null;
				try {
					String sql = "select cast (SERVERPROPERTY('productversion')  as varchar(100))";
					ps = connection.prepareStatement(sql);
					rs = executeQuery(ps, sql, null);
					rs.next();
					String versionStr = rs.getString(1);
					// Only the text before the first dot is kept, as the major version.
					version = versionStr.substring(0, versionStr.indexOf('.'));
					// Storing the version in the profile lets later managers with the same profile
					// skip this query.
					profile.setVersionInfo(version);
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (ps != null) {
						ps.close();
					}
				}
			}
			// The stored text must be an integer, or parseInt throws.
			this.mainVersion = Integer.parseInt(profile.getVersionInfo());
		}
		return this.mainVersion;
	}

	@Override
	public String getTableStructSql(){
		// The table name is aliased as count.
		return "select name count from sys.tables where type='u'";
	}

	@Override
	public String getColumnStructSql(){
		return "select syscolumns.name,sysobjects.name from syscolumns join sysobjects on syscolumns.id=sysobjects.id where sysobjects.xtype='U'";
	}

	@Override
	public String getIndexStructSql(){
		// Index rows with a null name are excluded.
		return "select sysindexes.name,sysobjects.name from sysindexes join sysobjects on sysindexes.id=sysobjects.id where sysobjects.xtype='U' and sysindexes.name is  not null";
	}

	
}
