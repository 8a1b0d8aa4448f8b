/*
 * Adapts the shared database-manager behaviour to SQL Server. It supplies catalog queries against
 * sys.tables, sys.views, syscolumns, sysindexes and sysobjects, maps schema column types to SQL
 * Server column definitions, wraps identifiers in square brackets and builds ROW_NUMBER() paging
 * queries. Each metadata method fetches a query string from a sibling getter, prepares it, binds
 * arguments through PSArgs in the order of its placeholders, reads the rows, and closes the result
 * and statement in finally. initDataBaseInfo runs the four structure queries in turn to fill a
 * DataBaseInfo. The server's major version is read once and cached in a static field that all
 * instances share.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;

public class SqlServerDBManager extends GeneralDBManager {

	/**
	 * Cached major version of the server, where -1 means not yet read; because the field is
	 * static, the first successful read is reused by every instance, including those on other
	 * connections.
	 */
	private static int mainVersion = -1;

	public SqlServerDBManager(IConnectionProfile cp, Connection con) {
		super(cp, con);
	}

	@Override
	public String getViewExistCheckSql() {
		// Binds the name first and then the type, so callers must add arguments in that order; an
		// aggregate count without GROUP BY always returns one row, so the caller can read it
		// without checking next().
		return "select count(name) count from sys.views where name=? and type=? ";
	}
	
	@Override
	public String getTableExistCheckSql() {
		return "select count(name) count from sys.tables where name=? and type=? ";
	}

	@Override
	public String getColumnCheckSql() {
		// Placeholders are the object type first, then the object name; the subquery must match at
		// most one sysobjects row, because SQL Server raises an error when a subquery used with =
		// returns several values.
		return "select name from syscolumns where id=(select id from sysobjects where xtype=? and name=?)";
	}

	@Override
	public String getIndexCheckSql() {
		return "select name from sysindexes where id=(select id from sysobjects where xtype=? and name=?)";
	}

	@Override
	public String getIndexSearchSql() {
		// Looks up the name of the object that owns the index named by the single parameter.
		return "select name from sysobjects where id=(select id from sysindexes where name=?)";
	}

	@Override
	public HashSet<String> getIndexSet(String tableName) throws Throwable {
		String sql = this.getIndexCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {
			stmt = this.prepareStatement(sql);
			PSArgs o = new PSArgs();
			// Argument order follows getIndexCheckSql: the object type 'U' comes first, then the
			// upper-cased table name.
			o.addArg(1002, "U");
			o.addArg(1002, tableName.toUpperCase());
			result = this.executeQuery(stmt, sql, o);
			while (result.next()) {
				String fieldName = result.getString(1);
				if (fieldName != null && fieldName.length() > 0) {
					set.add(fieldName.toUpperCase());
				}
			}
		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return set;
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		String typeDef = "";

		int type = column.getDataType();
		switch (type) {
		case 1001:
			typeDef = " int ";
			break;

		case 1002:
			typeDef = " nvarchar(" + column.getLength() + ") ";
			break;

		case 1003:
			typeDef = " datetime ";
			break;

		case 1004:
			typeDef = " datetime ";
			break;

		case 1005:
			typeDef = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
			break;

		case 1006:
			typeDef = " float ";
			break;

		case 1007:
			typeDef = " float ";
			break;

		case 1008:
			typeDef = " varbinary(max) ";
			break;

		case 1009:
			typeDef = " int";
			break;

		case 1010:
			typeDef = " bigint ";
			break;

		case 1011:
			typeDef = " nvarchar(max) ";
			break;

		case 1012:
			typeDef = " char(" + column.getLength() + ") ";
			break;

		case 1101:
			typeDef = " timestamp ";
			break;
		default:

			throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR,
					"数据类型" + DataType.toString(column.getDataType()) + "在SqlServerDBManager中未定义对应的数据库列类型！");
		}

		return this.keyWordEscape(column.getKey()) + typeDef;
	}

	@Override
	public String keyWordEscape(String str) {
		// Wraps the identifier in square brackets exactly as given, e.g. order becomes [order], so
		// that reserved words can be used as names.
		return new StringBuilder("[").append(str).append("]").toString();
	}

	/**
	 * Wraps the identifier the same way as keyWordEscape, but appends straight onto the caller's
	 * buffer and returns that same buffer so calls can be chained.
	 */
	public StringBuilder appendKeyWordEscape(final StringBuilder buffer, String str) {
		buffer.append("[").append(str).append("]");
		return buffer;
	}

	@Override
	public int getDBType() {
		return 1;
	}

	/**
	 * Turns a raw value into a quoted SQL literal for use in a condition.
	 */
	public String getConditionValue(int type, String value) {
		StringBuilder sb = new StringBuilder();
		if (type == 1004) {

			// For code 1004 every run of non-digits is removed first, so separators in the input
			// are ignored and only the digit count decides the format.
			value = value.replaceAll("\\D+", "");
			sb.append(value);
			// Eight digits are formatted as a date; inserting from right to left keeps the earlier
			// offsets valid, so 12345678 becomes '1234-56-78'.
			if (sb.length() == 8) {

				sb.insert(sb.length(), "'").insert(6, "-").insert(4, "-").insert(0, "'");

			} else {

				// Otherwise, for example, 12345678901234 becomes '1234-56-78 90:12:34'; with fewer
				// than eleven digits the insert at offset 12 throws
				// StringIndexOutOfBoundsException.
				sb.insert(sb.length(), "'").insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-")
						.insert(0, "'");

			}

			return sb.toString();

		} else {

			// Any other type is treated as text: each single quote is doubled before the value is
			// wrapped, so a'b becomes 'a''b'.
			sb.append(value.replace("'", "''"));
			sb.insert(sb.length(), "'").insert(0, "'");
			return sb.toString();

		}
	}

	/**
	 * Builds a LIKE predicate on key; for code 1004 the digits are reformatted as in
	 * getConditionValue, but without quotes.
	 */
	public String getLikeConditionValue(String key, int type, String value) {
		StringBuilder sb = new StringBuilder();
		if (type == 1004) {

			value = value.replaceAll("\\D+", "");
			sb.append(value);

			if (sb.length() == 8) {
				sb.insert(6, "-").insert(4, "-");
			} else {
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			}
			value = sb.toString();
			// Style 120 of convert renders the column as yyyy-mm-dd hh:mi:ss text, so the partial
			// value reformatted above can match anywhere in it through the surrounding %.
			return "convert(varchar," + key + ",120)" + " like '%" + value + "%'";
		} else {
			// For other types the value goes in unquoted and unescaped, so the caller must pass a
			// ready literal pattern.
			return key + " like " + value;
		}
	}

	@Override
	public PrepareSQL getLimitString(String sql, String orderBy, boolean isPage, int begin, int pagesize) {

		// Wraps the query in a ROW_NUMBER() subquery and returns it with its bind values. With
		// isPage the rows kept run from begin+1 to pagesize, so pagesize is an end row number
		// rather than a count: begin 20 and pagesize 40 keep rows 21 to 40. Without isPage only
		// the first pagesize rows are kept, and begin is unused.
		boolean isOrderExist = ((orderBy != null) && (orderBy.length() != 0));

		// 使用ROW_NUMBER()进行分页查询
		StringBuilder pagingSelect = new StringBuilder(sql.length() + 100);
		PrepareSQL prepareSQL = new PrepareSQL();

		if (isPage) {
			pagingSelect.append("select * from ( select tb1_.* , ROW_NUMBER() over( ");
			pagingSelect.append("order by ");
			// ROW_NUMBER() needs an ORDER BY inside over(), so (select 1) is used when none is
			// given, which leaves the numbering order to the server.
			pagingSelect.append(isOrderExist ? orderBy : "(select 1)");
			pagingSelect.append(") as rownumber_ from (");
			pagingSelect.append(sql).append(" ) tb1_ ) tb2_ ");
			pagingSelect.append("where rownumber_ > ? and rownumber_ <= ? ");
			// Values are added in placeholder order: the lower bound first, then the upper bound.
			prepareSQL.addValue(begin);
			prepareSQL.addValue(pagesize);
		} else {
			pagingSelect.append("select * from ( select tb1_.* , ROW_NUMBER() over( ");
			pagingSelect.append("order by ");
			pagingSelect.append(isOrderExist ? orderBy : "(select 1)");
			pagingSelect.append(") as rownumber_ from (");
			pagingSelect.append(sql).append(" ) tb1_ ) tb2_ ");
			pagingSelect.append("where rownumber_ <= ? ");
			prepareSQL.addValue(pagesize);
		}

		prepareSQL.setSQL(pagingSelect.toString());
		return prepareSQL;
	}

	/**
	 * Returns the major version, querying the server only on the first call across all instances;
	 * e.g. a product version of 12.3.4 yields 12.
	 */
	public int getMainVersion() throws Throwable {
		if (mainVersion < 0) {
			PreparedStatement stmt = null;
			ResultSet result = null;
			String strVersion = null;
			try {
				String sql = "select cast (SERVERPROPERTY('productversion')  as varchar(100))";
				stmt = this.connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				result = this.executeQuery(stmt, sql, null);
				// A SELECT without FROM yields exactly one row, so next() is not checked.
				result.next();
				strVersion = result.getString(1);
				// Keeps the text before the first dot; a version string without a dot makes
				// indexOf return -1 and substring throw.
				strVersion = strVersion.substring(0, strVersion.indexOf('.'));
			} finally {
				if (result != null) {
					result.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			}

			// The cache is written only after a successful read, so a failed query leaves it at -1
			// and the next call tries again.
			mainVersion = TypeConvertor.toInteger(strVersion);
		}

		return mainVersion;
	}

	@Override
	public void initDataBaseInfo(DataBaseInfo dbInfo) throws Throwable {

		// Loads tables, views, columns and indexes into dbInfo in that order, reusing the same
		// statement and result variables. Each step's pair is closed before the next query is
		// prepared, and finally closes whichever pair is still open if a step throws.
		String tableStructSql = this.getTableStructSql();
		PSArgs tableArgs = new PSArgs();
		// Each structure query takes one parameter, which is the object type to filter on.
		tableArgs.addStringArg("u");

		PreparedStatement tableState = null;
		ResultSet tableRS = null;

		try {

			tableState = this.prepareStatement(tableStructSql);
			tableRS = this.executeQuery(tableState, tableStructSql, tableArgs);
			dbInfo.initTable(tableRS);

			tableState.close();
			tableRS.close();

			String viewStructSql = this.getViewStructSql();

			tableState = this.prepareStatement(viewStructSql);
			PSArgs o = new PSArgs();
			o.addStringArg("v");
			tableRS = this.executeQuery(tableState, viewStructSql, o);
			dbInfo.initView(tableRS);

			tableState.close();
			tableRS.close();

			String columnStructSql = this.getColumnStructSql();
			tableState = this.prepareStatement(columnStructSql);
			o = new PSArgs();
			o.addStringArg("U");
			tableRS = this.executeQuery(tableState, columnStructSql, o);
			dbInfo.initColumn(tableRS);

			tableState.close();
			tableRS.close();

			String indexStructSql = this.getIndexStructSql();
			tableState = this.prepareStatement(indexStructSql);
			o = new PSArgs();
			o.addStringArg("U");
			tableRS = this.executeQuery(tableState, indexStructSql, o);
			dbInfo.initIndex(tableRS);

		} catch (Throwable e) {
			throw e;
		} finally {
			if (tableRS != null) {
				tableRS.close();
			}
			if (tableState != null) {
				tableState.close();
			}
		}
	}

	@Override
	public boolean checkViewExist(String viewName) throws Throwable {
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {
			String sql = this.getViewExistCheckSql();
			stmt = this.preparedQueryStatement(sql);
			PSArgs o = new PSArgs();
			o.addArg(1002, viewName.toUpperCase());
			o.addStringArg("v");
			result = this.executeQuery(stmt, sql, o);
			result.next();
			return result.getInt(1) == 1;
		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	@Override
	public boolean checkTableExist(String tableName) throws Throwable {
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {
			String sql = this.getTableExistCheckSql();
			stmt = this.prepareStatement(sql);
			PSArgs o = new PSArgs();
			o.addArg(1002, tableName.toUpperCase());
			o.addStringArg("u");
			result = this.executeQuery(stmt, sql, o);
			result.next();
			return result.getInt(1) == 1;
		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	@Override
	public HashSet<String> getTableColumnSet(String tableName) throws Throwable {
		String columnCheckSql = this.getColumnCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {
			stmt = this.prepareStatement(columnCheckSql);
			PSArgs o = new PSArgs();
			o.addStringArg("U");
			o.addArg(1002, tableName.toUpperCase());
			result = this.executeQuery(stmt, columnCheckSql, o);
			while (result.next()) {
				set.add(result.getString(1).toUpperCase());
			}
		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return set;
	}

	@Override
	public String getTableStructSql() {
		return "select name count from sys.tables where type=? ";
	}

	@Override
	public String getColumnStructSql() {
		return "select syscolumns.name,sysobjects.name from syscolumns join sysobjects on syscolumns.id=sysobjects.id where sysobjects.xtype=? ";
	}

	@Override
	public String getIndexStructSql() {
		// The sysindexes join gives no column details, so constant placeholder values fill the
		// column name, uniqueness and sequence columns; rows with a null index name are excluded.
		return "select sysindexes.name,sysobjects.name, '' as COLUMN_NAME, -1 as NON_UNIQUE, 0 as SEQ_IN_INDEX from sysindexes join sysobjects on sysindexes.id=sysobjects.id where sysobjects.xtype=?  and sysindexes.name is  not null";
	}
	
	@Override
	public String getViewStructSql() {
		return "select name count from sys.views where type=? ";
	}
}
