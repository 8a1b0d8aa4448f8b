/*
 * Keeps an in-memory picture of a database schema, keyed by upper-case table name, with each
 * table's columns, indexes and partition data in a TableInfo. The init methods fill it from JDBC
 * result sets; initTable has to run first, because initColumn, initIndex and initPartition look
 * the table up and fail when it is absent. The update methods merge schema metadata objects in,
 * and the lookups upper-case their keys so callers may use any case.
 */
package com.vellelia.yigo.mid.connection;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DataBaseInfo {
	// upper-case table name -> columns, indexes and partition info of the table
	private HashMap<String, TableInfo> set = new HashMap<String, TableInfo>();
	
	/**
	 * Reads the table name from column 1 of each row and registers an empty TableInfo under its
	 * upper-case form; a repeated name replaces the earlier entry and everything stored for it.
	 */
	public void initTable(ResultSet rset) throws SQLException {
		while(rset.next()){
			String tableName = rset.getString(1).toUpperCase();
			this.set.put(tableName, new TableInfo());
		}
	}
	
	/**
	 * Expects the column name in column 1 and the table name in column 2. A table not registered
	 * by initTable is printed to standard output and then ends the loop with a RuntimeException;
	 * rows handled before it stay stored.
	 */
	public void initColumn(ResultSet rset) throws SQLException {
		while(rset.next()){
			String columnName = rset.getString(1).toUpperCase();
			String tableName = rset.getString(2).toUpperCase();
			
			TableInfo t = this.set.get(tableName);
			if(t == null){
				System.out.println("For " + tableName+"."+columnName +", Table " + tableName + " does not exists in tables");
				throw new RuntimeException("For " + tableName+"."+columnName+", Table " + tableName + " does not exists in tables");
			} else {
				t.put(columnName);
			}
		}
	}
	
	/**
	 * Here the column name comes from column 2, and every row belongs to the given table, whose
	 * name is used as passed, without upper-casing, so it must match the stored upper-case key.
	 */
	public void initColumn(ResultSet rset, String name) throws SQLException {
		while(rset.next()){
			String columnName = rset.getString(2).toUpperCase();
			String tableName = name;
			
			TableInfo t = this.set.get(tableName);
			if(t == null){
				System.out.println("For " + tableName+"."+columnName +", Table " + tableName + " does not exists in tables");
				throw new RuntimeException("For " + tableName+"."+columnName+", Table " + tableName + " does not exists in tables");
			} else {
				t.put(columnName);
			}
		}
	}
	
	public void initIndex(ResultSet rset) throws SQLException {
		while(rset.next()){
			String indexName = rset.getString(1).toUpperCase();
			String tableName = rset.getString(2).toUpperCase();
			
			this.set.get(tableName).putIndex(indexName);
		}
	}
	
	/**
	 * Column 1 is the table, column 2 the method, stored as read, and column 3 the quoted
	 * comma-separated column list parsed by PartitionInfo; another row for the same table
	 * overwrites the method and adds its columns.
	 */
	public void initPartition(ResultSet rset) throws SQLException {
		while(rset.next()){
			String tableName = rset.getString(1).toUpperCase();
			String method = rset.getString(2);
			String columnSet = rset.getString(3);
			TableInfo tinfo = this.set.get(tableName);
			PartitionInfo info = tinfo.getPartitionInfo();
			info.setPartitionMethod(method);
			info.putPartitionColumnSet(columnSet);
		}
	}
	
	// check if table exists
	public boolean checkTableExist(String tableKey) {
		return this.set.containsKey(tableKey.toUpperCase());
	}
	
	// update database info: add column info
	public void updateColumnInfo(String tableKey, List<MetaSchemaColumn> fieldList) {
		tableKey = tableKey.toUpperCase();
		TableInfo table = this.set.get(tableKey);
		if(table == null) {
			table = new TableInfo();
			this.set.put(tableKey, table);
		}
		
		// Columns are only added, never removed, so the set is the union of everything seen for
		// the table.
		for (MetaSchemaColumn k : fieldList) {
			table.put(k.getKey().toUpperCase());
		}
	}
	
	// update database info: add index info
	public void updateIndexInfo(String tableKey, List<MetaIndex> indexList) {
		tableKey = tableKey.toUpperCase();
		TableInfo table = this.set.get(tableKey);
		if(table == null) {
			table = new TableInfo();
			this.set.put(tableKey, table);
		}
		
		for (MetaIndex k : indexList) {
			table.putIndex(k.getKey().toUpperCase());
		}
	}
	
	/**
	 * Unlike the other update methods this one does not create the table, so the key must already
	 * be registered.
	 */
	public void updatePartitionInfo(MetaSchemaTable tableKey){
		PartitionInfo info = this.getPartitionInfo(tableKey.getKey().toUpperCase());
		info.setPartitionMethod(tableKey.getPartitionMethod());
		info.putPartitionColumnSet(tableKey.getPartitionColumnSet());
	}
	
	// update database info: add column info and index info
	public void updateInfo(MetaSchemaTable table) {
		String tableKey = table.getKey().toUpperCase();
		
		TableInfo tableInfo = this.set.get(tableKey);
		if(tableInfo == null) {
			tableInfo = new TableInfo();
			this.set.put(tableKey, tableInfo);
		}
		
		for (MetaSchemaColumn k : table.getColumnCollection()) {
			tableInfo.put(k.getKey().toUpperCase());
		}
		// A null index collection is skipped; the column collection is iterated without such a
		// check.
		if (table.getIndexCollection() != null) {
			for (MetaIndex k : table.getIndexCollection()) {
				tableInfo.putIndex(k.getKey().toUpperCase());
			}
		}
	}
	
	// get column collection
	public HashSet<String> getTableColumnSet(String tableKey) {
		// Returns the set held by the TableInfo itself, so changes the caller makes show up in
		// this cache.
		return this.set.get(tableKey.toUpperCase()).getColumnSet();
	}
	
	public PartitionInfo getPartitionInfo(String key) {
		return this.set.get(key.toUpperCase()).getPartitionInfo();
	}
	
	// get index collection 
	public HashSet<String> getIndexSet(String tableKey) {
		return this.set.get(tableKey.toUpperCase()).getIndexSet();
	}
}
