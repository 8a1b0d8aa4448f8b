package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionProfile;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.PartitionInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MySqlClusterDBManager extends MySqlDBManager{

	public MySqlClusterDBManager(IConnectionProfile connectionProfile,Connection conn) {
		super(connectionProfile,conn);
	}
	
	/**
	 * Same sequence as the parent version with a fifth partition query added at the end, so
	 * DataBaseInfo receives initPartition after initIndex.
	 */
	public void initDataBaseInfo(DataBaseInfo dataBaseInfo) throws Throwable {
		PreparedStatement pps = null;
		ResultSet rs = null;
		try {
			PSArgs args;
			//查询表结构
			args = new PSArgs();
			args.addStringArg(this.connection.getCatalog());
			String sql = this.getTableStructSql();

			pps = this.prepareStatement(sql);
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initTable(rs);
			
			pps.close();
			rs.close();
			
			//查询视图结构
			sql = this.getViewStructSql();

			pps = this.prepareStatement(sql);
			args = new PSArgs();
			args.addStringArg(this.connection.getCatalog());
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initView(rs);
			
			pps.close();
			rs.close();
			
			//查询列结构
			sql = this.getColumnStructSql();

			// Reuses the args built for the view query, since every structure query binds only the
			// catalog name.
			pps = this.prepareStatement(sql);
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initColumn(rs);
			
			pps.close();
			rs.close();
			
			//查询索引结构
			sql = this.getIndexStructSql();

			pps = this.prepareStatement(sql);
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initIndex(rs);
			
			pps.close();
			rs.close();
			
			//查询分区结构
			sql = this.getPartitionStructSql();

			pps = this.prepareStatement(sql);
			rs = this.executeQuery(pps, sql, args);
			
			dataBaseInfo.initPartition(rs);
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

	
	public int getDBType() {
		return 6;
	}
	
	public String getPartitionStructSql()
	{
		return "select TABLE_NAME,PARTITION_METHOD,PARTITION_EXPRESSION FROM information_schema.PARTITIONS where TABLE_SCHEMA = ?";
	}
	
	public String getTablePartitionCheckSql()
	{
		return "select TABLE_NAME,PARTITION_METHOD,PARTITION_EXPRESSION from information_schema.`PARTITIONS` WHERE UPPER(TABLE_NAME) = ? "
				+ " and TABLE_SCHEMA = ?";
	}
	
	public PartitionInfo getPartitionInfo(String tableName) throws Throwable 
	{
		PartitionInfo pInfo = new PartitionInfo();
		
		String sql = this.getTablePartitionCheckSql();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = this.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			// Only the table name is upper-cased because the SQL compares it against
			// UPPER(TABLE_NAME); the schema is matched as-is.
			args.addArg(1002, tableName.toUpperCase());
			args.addArg(1002, this.connection.getCatalog());
			rs = this.executeQuery(stmt, sql, args);
			// Assumes at least one partition row: the method and expression are read from the first
			// row, and the while loop then adds the expressions of the remaining rows.
			rs.first();
			pInfo.setPartitionMethod(rs.getString(2));
			pInfo.putPartitionColumnSet(rs.getString(3));
			while (rs.next())
			{
				pInfo.putPartitionColumnSet(rs.getString(3));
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
		return pInfo;
	}
	
	/**
	 * Static, so it can be called with any IDBManager, whose keyWordEscape supplies the quoting.
	 * With method HASH and partition columns a and b, it builds ALTER TABLE `t` PARTITION BY
	 * HASH(`a`,`b`).
	 */
	public static String getAlterPartitionSql(IDBManager dbManager, MetaSchemaTable table)
	{
		StringBuilder sql = new StringBuilder();
		
		sql.append("ALTER TABLE ").append(dbManager.keyWordEscape(table.getKey()))
			.append(" PARTITION BY ").append(table.getPartitionMethod()).append('(');
		
		// Only records whether any partition column was appended, which decides how the
		// parenthesis is closed.
		boolean isFirst = true;
		for (MetaSchemaColumn column : table.getColumnCollection())
		{
			if (column.isPartition())
			{
				if (isFirst) {
					isFirst = false;
				}
				sql.append(dbManager.keyWordEscape(column.getKey())).append(',');
			}
		}		
		// Overwrites the trailing comma with ')'. With no partition column, the statement ends in
		// an empty pair '()'.
		if (!isFirst) {
			sql.setCharAt(sql.length() - 1, ')');
		}
		else {
			sql.append(')');
		}
		
		return sql.toString();
	}
	
	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		String res;
		if (column.isAutoGen() && column.getDataType() == 1002 && column.getLength() > 255) {
			res = this.keyWordEscape(column.getKey()) + " text(" + column.getLength()  + ") ";
		}
		else {
			res = super.getColumnDef(column);
		}
		return res;
	}
}
