/*
 * Implements the MySQL dialect of GeneralDBManager. Each metadata query reads information_schema
 * and is bound to the connection's current catalog as TABLE_SCHEMA. The class answers existence
 * checks, column and index lookups, and bulk loading of tables, views, columns and indexes into
 * DataBaseInfo. It also builds dialect SQL: column definitions, ALTER TABLE ADD, backtick quoting,
 * literal and LIKE fragments for condition values, and LIMIT paging. Statements created through
 * prepareStatement get a fetch size hint, and each query method closes its ResultSet and statement
 * in a finally block.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MySqlDBManager extends GeneralDBManager {
	
	/**
	 * Rows per fetch, passed to the JDBC driver as a hint in prepareStatement.
	 */
	private static final int FETCH_SIZE = 100;
	
	public MySqlDBManager(IConnectionProfile connectionProfile,Connection conn) { 
		super(connectionProfile,conn);
	}

	@Override 
	public boolean checkViewExist(String viewName) throws Throwable {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = this.getViewExistCheckSql();
			stmt = this.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, viewName);
			args.addArg(1002, this.connection.getCatalog());
			rs = this.executeQuery(stmt, sql, args);
			rs.next();
			return (rs.getInt(1) == 1);
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	@Override
	public boolean checkTableExist(String tableName) throws Throwable {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = this.getTableExistCheckSql();
			stmt = this.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableName);
			args.addArg(1002, this.connection.getCatalog());
			rs = this.executeQuery(stmt, sql, args);
			rs.next();
			return (rs.getInt(1) == 1);
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Returns upper-cased column names of the table in the current schema, or an empty set when
	 * the table is not found.
	 */
	public HashSet<String> getTableColumnSet(String tableName) throws Throwable {
		String sql = this.getColumnCheckSql();
		HashSet<String> columnSet = new HashSet<String>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = this.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableName.toUpperCase());
			args.addArg(1002, this.connection.getCatalog());
			rs = this.executeQuery(stmt, sql, args);
			while (rs.next()) {
				columnSet.add(rs.getString(1).toUpperCase());
			}
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return columnSet;
	}
	
	/**
	 * 判断视图是否存在的SQL,将SQL中的表名转换成大写进行判断。
	 */
	public String getViewExistCheckSql() {
		return "select count(TABLE_NAME) count from information_schema.`VIEWS` WHERE UPPER(TABLE_NAME) = ? "
				+ " and TABLE_SCHEMA = ?";
	}
	
	/**
	 * 判断表是否存在的SQL,将SQL中的表名转换成大写进行判断。
	 */
	public String getTableExistCheckSql() {
		return "select count(TABLE_NAME) count from information_schema.`TABLES` WHERE UPPER(TABLE_NAME) = ? "
				+ " and TABLE_SCHEMA = ?";
	}
	
	/**
	 * The query returns one row per indexed column, so a composite index appears several times.
	 * The set keeps each upper-cased index name once.
	 */
	public HashSet<String> getIndexSet(String tableName) throws Throwable {
		String sql = this.getIndexCheckSql();
		HashSet<String> indexSet = new HashSet<String>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = this.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableName.toUpperCase());
			args.addArg(1002, this.connection.getCatalog());
			rs = this.executeQuery(stmt, sql, args);
			while (rs.next()) {
				indexSet.add(rs.getString(1).toUpperCase());
			}
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return indexSet;
	}
	
	/**
	 * The id is upper-cased to match UPPER(INDEX_NAME). The result is the table name from the
	 * first matching row, or null when no index has that name in the current schema.
	 */
	public String searchIndex(String id) throws Throwable 
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = this.getIndexSearchSql();
			stmt = this.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, id.toUpperCase());
			args.addArg(1002, this.connection.getCatalog());
			rs = this.executeQuery(stmt, sql, args);
			if (rs.next()) {
				return rs.getString(1);
			}
			else {
				return null;
			}
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
	public String getIndexSearchSql() {
		return "select TABLE_NAME from information_schema.STATISTICS where UPPER(INDEX_NAME)=? "
				+ "  and TABLE_SCHEMA = ?";
	}
	
	public String getColumnCheckSql() {
		return "select COLUMN_NAME from information_schema.COLUMNS where UPPER(TABLE_NAME)=? "
				+ "  and TABLE_SCHEMA = ?";
	}
	
	/**
	 * Ordered by index and column position so callers can group the rows of one index in key
	 * order.
	 */
	public String getIndexCheckSql() {
		return "select INDEX_NAME, COLUMN_NAME, NON_UNIQUE from information_schema.STATISTICS where UPPER(TABLE_NAME)=? "
				+ "  and TABLE_SCHEMA = ? order by INDEX_NAME,SEQ_IN_INDEX";
	}
	
	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> columns) throws Throwable {
		Iterator<MetaSchemaColumn> it = columns.iterator();
		String sql = "alter table " + this.keyWordEscape(table.getKey()) + " add (";
		if (it.hasNext()) {
			MetaSchemaColumn metaColumn = it.next();
			sql += this.getColumnDef(metaColumn);
			sql += this.getDefaultValueString(metaColumn.getDataType(), metaColumn.getDefaultValue());
		}
		while (it.hasNext()) {
			MetaSchemaColumn metaColumn = it.next();
			sql += ("," + getColumnDef(metaColumn));
			sql += this.getDefaultValueString(metaColumn.getDataType(), metaColumn.getDefaultValue());
		}
		sql += ")";
		return sql;
	}	
	
	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		String res;
		switch (column.getDataType()) {
			case 1002:
				res = " varchar(" + column.getLength() + ") ";
				break;
			case 1012:
				res = " char(" + column.getLength() + ") ";
				break;
			case 1001:
				res = " int ";
				break;
			case 1010:
				res = " bigint ";
				break;
			case 1009:
				res = " int ";
				break;
			case 1007:
				res = " float ";
				break;
			case 1006:
				res = " double ";
				break;
			case 1005:
				res = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
				break;
			case 1011:
				res = " mediumtext ";
				break;
			case 1004:
				res = " datetime ";
				break;
			case 1008:
				res = " long varbinary ";
				break;
			case 1003:
				res = " date ";
				break;
			case 1101:
				res = " timestamp ";
				break;
			default:
				throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR, "数据类型"+ DataType.toString(column.getDataType()) + "在MySqlDBManager未定义对应的数据库列类型！");
		}
		return keyWordEscape(column.getKey()) + res;
	}
	
	@Override
	public String keyWordEscape(String name) {
		// Wraps the name in backticks, so the same quoting is used for table and column keys
		// throughout the DDL built here.
		return new StringBuilder().append("`").append(name).append("`").toString();
	}
	
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String name) {
		return sb.append("`").append(name).append("`");
	}

	public int getDBType() {
		return 4;
	}
	
	/**
	 * For type 1004, non-digits are stripped and the digits are reformatted as a quoted literal.
	 * 12345678 becomes '1234-56-78'. Fourteen digits, such as 12345678901234, become '1234-56-78
	 * 90:12:34'. A digit count other than 8 below 12 makes the inserts go past the end and throw
	 * StringIndexOutOfBoundsException. Other types are only wrapped in single quotes.
	 */
	public String getConditionValue(int dataType, String oldData) {
		StringBuilder sb = new StringBuilder();	
		if(dataType == 1004){
			sb.append(oldData.replaceAll("\\D+", ""));
			if(sb.length() == 8){
				// The inserts run from the highest position down, so earlier inserts do not shift
				// the later offsets.
				sb.insert(sb.length(), "'").insert(6, "-").insert(4, "-").insert(0, "'");
			}else{
				sb.insert(sb.length(), "'").insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-").insert(0, "'");
			}
			return sb.toString();
		}
		sb.append(oldData);
		sb.insert(sb.length(), "'").insert(0, "'");
		return sb.toString();
	}
	
	/**
	 * For type 1004, the digits are formatted like getConditionValue without quotes and wrapped as
	 * key like '%1234-56-78%'. Other types append oldData raw after like, so the caller must
	 * supply quotes and wildcards.
	 */
	public String getLikeConditionValue(String key, int dataType, String oldData){
		StringBuilder sb = new StringBuilder();
		if(dataType == 1004){
			sb.append(oldData.replaceAll("\\D+", ""));
			if(sb.length() == 8){
				sb.insert(6, "-").insert(4, "-");
			}else{
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			}
			oldData = sb.toString();
			oldData =  key+" like '%" + oldData + "%'";
			return oldData;
		}
		oldData = key+ " like " + oldData;	
		return oldData;
	}
	
	@Override
	public PrepareSQL getLimitString(String sql, String sortFields,
			boolean isInnerFilterCndMap,int start,int limitNum) {
		// A null or empty sortFields adds no order by clause.
		boolean hasOrderBy = (sortFields != null && sortFields.length() != 0); 
		StringBuilder pageSql = new StringBuilder(sql.length()+50);
        pageSql.append(sql);
        if (hasOrderBy) {
	        pageSql.append(" order by ");
	    	pageSql.append(sortFields);
        }
        // With the inner filter, limitNum acts as an exclusive end position: start 20 and limitNum
        // 30 bind offset 20 and row count 10. Otherwise only the first limitNum rows are
        // requested, and start is ignored.
        if (isInnerFilterCndMap) {
            pageSql.append(" limit ?, ?");
        } else {
            pageSql.append(" limit ?");
        }
        PrepareSQL ps = new PrepareSQL();
        ps.setSQL(pageSql.toString());
        if (isInnerFilterCndMap) {
        	ps.addValue(start);
        	ps.addValue(limitNum - start);
        } else {
        	ps.addValue(limitNum);
        }
		return ps;
	}
	
	@Override
	protected PreparedStatement prepareStatement(String sql)
			throws SQLException {
		PreparedStatement stmt = super.prepareStatement(sql);
		// Every statement created through this override, including the metadata queries here, gets
		// the fetch size hint.
		stmt.setFetchSize(FETCH_SIZE);
		return stmt;
	}
	
	public String getTableStructSql() {
		return "select TABLE_NAME from information_schema.`TABLES` WHERE TABLE_SCHEMA = ?";
	}
	
	public String getColumnStructSql() {
		return "select COLUMN_NAME,TABLE_NAME from information_schema.COLUMNS where TABLE_SCHEMA = ?";
	}
	
	public String getIndexStructSql() {
		return "select INDEX_NAME,TABLE_NAME,COLUMN_NAME,NON_UNIQUE,SEQ_IN_INDEX from information_schema.STATISTICS where TABLE_SCHEMA = ? order by TABLE_NAME,INDEX_NAME,SEQ_IN_INDEX";
	}
	
	public String getViewStructSql() {
		return "select TABLE_NAME from information_schema.`VIEWS` WHERE TABLE_SCHEMA = ?";
	}
	
	/**
	 * MYSQL数据库在此对表结构、视图等信息进行统一初始化 
	 */
	public void initDataBaseInfo(DataBaseInfo dataBaseInfo) throws Throwable {
		// Loads tables, then views, then columns, then indexes, closing each statement and result
		// set before the next query. The finally block closes only the last pair.
		String sql = this.getTableStructSql();
		PreparedStatement pps = null;
		ResultSet rs = null;
		try {
			pps = this.prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(this.connection.getCatalog());
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initTable(rs);
				
			pps.close();
			rs.close();
			
			sql = this.getViewStructSql();		
			pps = this.prepareStatement(sql);
			args = new PSArgs();
			args.addStringArg(this.connection.getCatalog());
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initView(rs);
				
			pps.close();
			rs.close();
			
			sql = this.getColumnStructSql();
			pps = this.prepareStatement(sql);
			// Reuses the args from the view query, because the column and index queries bind only
			// the same catalog name.
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initColumn(rs);
				
			pps.close();
			rs.close();
			
			sql = this.getIndexStructSql();
			pps = this.prepareStatement(sql);
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initIndex(rs);
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (pps != null) {
				pps.close();
			}
		}
	}
}
