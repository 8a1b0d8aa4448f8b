/*
 * Caches the database catalog of tables, views, columns, indexes and partition settings, keyed by
 * upper-cased names. The init methods fill it from JDBC result sets. initTable must run first,
 * since initColumn, initIndex and initPartition look tables up in the map: initColumn throws for
 * an unknown table, and the other two need the entry to exist. The update methods later merge
 * schema metadata into the same map, creating a table entry when needed. The check and get methods
 * read the cache after upper-casing the name they are given.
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
import java.util.Set;

/**
 * 从数据库获取的表列信息
 */
public class DataBaseInfo {
	/**
	 * Map from upper-cased table name to that table's columns, indexes and partition info.
	 */
	private HashMap<String, TableInfo> set = new HashMap<String, TableInfo>();
	/**
	 * View names are held apart from tables, so checkTableExist returns false for a name loaded
	 * only as a view.
	 */
	private Set<String> viewSet = new HashSet<String>();

	/**
	 * 读取表名（第1列）
	 * 
	 * @param result
	 * @throws SQLException
	 */
	public void initTable(ResultSet result) throws SQLException {
		while (result.next()) {
			// Upper-casing here and in every lookup makes names case-insensitive; a repeated table
			// name replaces the entry with an empty TableInfo, dropping anything already loaded
			// for it.
			String tableName = result.getString(1).toUpperCase();
			this.set.put(tableName, new TableInfo());
		}
	}

	/**
	 * 读取视图名（第1列）
	 */
	public void initView(ResultSet result) throws SQLException {
		while (result.next()) {
			String tableName = result.getString(1).toUpperCase();
			viewSet.add(tableName);
		}
	}

	/**
	 * 读取列名（第1列）及所属表名（第2列）
	 * 
	 * @param result
	 * @throws SQLException
	 */
	public void initColumn(ResultSet result) throws SQLException {
		while (result.next()) {
			String columnName = result.getString(1).toUpperCase();
			String tableName = result.getString(2).toUpperCase();
			TableInfo info = this.set.get(tableName);
			if (info == null) {
				// A column whose table was not loaded by initTable aborts the whole load.
				throw new RuntimeException("For " + tableName + "." + columnName + ", Table " + tableName
						+ " does not exists in tables");
			}
			info.put(columnName);
		}

	}

	/**
	 * @param result
	 * @param tableName
	 * @throws SQLException
	 */
	public void initColumn(ResultSet result, String tableName) throws SQLException {
		// This overload reads the column name from column 2 and uses tableName as given, without
		// upper-casing, so the caller must pass the key already in upper case or the lookup fails.
		while (result.next()) {
			String columnName = result.getString(2).toUpperCase();
			TableInfo info = this.set.get(tableName);
			if (info == null) {
				throw new RuntimeException("For " + tableName + "." + columnName + ", Table " + tableName
						+ " does not exists in tables");
			}
			info.put(columnName);
		}

	}

	/**
	 * 读取索引名（第1列）及所属表名（第2列）
	 * 
	 * @param result
	 * @throws SQLException
	 */
	public void initIndex(ResultSet result) throws SQLException {
		while (result.next()) {
			String indexName = result.getString(1).toUpperCase();
			String tableName = result.getString(2).toUpperCase();
			// Requires every table named in the index rows to have been loaded by initTable first.
			this.set.get(tableName).putIndex(indexName);
		}
	}

	/**
	 * 读取表名、分区方式及分区列
	 * 
	 * @param result
	 * @throws SQLException
	 */
	public void initPartition(ResultSet result) throws SQLException {
		while (result.next()) {
			String tableName = result.getString(1).toUpperCase();
			// The method is stored as read; column 3 is a comma-separated list whose entries
			// PartitionInfo strips of their first and last character.
			String partitionMethod = result.getString(2);
			String partitionColumns = result.getString(3);
			TableInfo info = this.set.get(tableName);
			PartitionInfo pi = info.getPartitionInfo();
			pi.setPartitionMethod(partitionMethod);
			pi.putPartitionColumnSet(partitionColumns);
		}
	}

	/**
	 * 判断数据库表是否存在
	 * 
	 * @param tableName
	 * @return
	 */
	public boolean checkTableExist(String tableName) {
		return this.set.containsKey(tableName.toUpperCase());
	}

	public boolean checkViewExist(String viewName) {
		return this.viewSet.contains(viewName.toUpperCase());
	}

	/**
	 * 获取数据库表的所有列名
	 * 
	 * @param tableName
	 * @return
	 */
	public HashSet<String> getTableColumnSet(String tableName) {
		// The table must be in the map, so check with checkTableExist first; the returned set is
		// the cached one, so caller changes alter the cache.
		TableInfo ti = this.set.get(tableName.toUpperCase());
		return ti.getColumnSet();

	}

	/**
	 * 获取数据库表的所有索引名
	 * 
	 * @param tableName
	 * @return
	 */
	public HashSet<String> getIndexSet(String tableName) {
		TableInfo ti = this.set.get(tableName.toUpperCase());
		return ti.getIndexSet();
	}

	/**
	 * 更新数据库表的列信息
	 * 
	 * @param tableName
	 * @param columns
	 */
	public void updateColumnInfo(final String tableName, final List<MetaSchemaColumn> columns) {
		// Creates the entry when missing so a newly created table is recorded without reloading;
		// columns are only added, never removed.
		String tn = tableName.toUpperCase();
		TableInfo columnSet = this.set.get(tn);
		if (columnSet == null) {
			columnSet = new TableInfo();
			this.set.put(tn, columnSet);
		}

		for (MetaSchemaColumn column : columns) {
			columnSet.put(column.getKey().toUpperCase());
		}
	}

	/**
	 * 更新数据库表的索引信息
	 * 
	 * @param tableName
	 * @param indexes
	 */
	public void updateIndexInfo(final String tableName, final List<MetaIndex> indexes) {
		String tn = tableName.toUpperCase();
		TableInfo ti = this.set.get(tn);
		if (ti == null) {
			ti = new TableInfo();
			this.set.put(tn, ti);
		}
		
		for (MetaIndex meta : indexes) {
			ti.putIndex(meta.getKey().toUpperCase());
		}
	}

	/**
	 * 更新数据库表的分区信息
	 * @param schemaTable
	 */
	public void updatePartitionInfo(MetaSchemaTable schemaTable) {
		// Goes through getPartitionInfo, so the table must already have an entry, for example from
		// updateInfo.
		PartitionInfo pi = this.getPartitionInfo(schemaTable.getKey().toUpperCase());
		pi.setPartitionMethod(schemaTable.getPartitionMethod());
		pi.putPartitionColumnSet(schemaTable.getPartitionColumnSet());
	}

	public void updateInfo(MetaSchemaTable schemaTable) {
		String tn = schemaTable.getKey().toUpperCase();
		TableInfo ti = this.set.get(tn);
		if (ti == null) {
			ti = new TableInfo();
			this.set.put(tn, ti);
		}
		
		for (MetaSchemaColumn column : schemaTable.getColumnCollection()) {
			ti.put(column.getKey().toUpperCase());
		}

		// The column collection is iterated directly, while a null index collection is simply
		// skipped.
		if (schemaTable.getIndexCollection() != null) {
			for (MetaIndex index : schemaTable.getIndexCollection()) {
				ti.putIndex(index.getKey().toUpperCase());
			}
		}
	}

	/**
	 * Returns the cached PartitionInfo itself, so updatePartitionInfo changes the cache in place.
	 */
	public PartitionInfo getPartitionInfo(String tableName) {
		TableInfo ti = this.set.get(tableName.toUpperCase());
		return ti.getPartitionInfo();
	}

}
