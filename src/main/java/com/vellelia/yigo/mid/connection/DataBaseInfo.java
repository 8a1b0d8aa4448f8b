/*
 * Caches the schema of one database as upper-cased names: tables with their columns, indexes,
 * index columns, uniqueness and partitioning, plus a separate set of views. The init methods fill
 * it from JDBC result sets and the update methods from schema metadata objects. Lookups upper-case
 * their argument, so they ignore case. initTable has to run before initColumn, initIndex and
 * initPartition, because those attach data only to tables already in the map.
 */
package com.vellelia.yigo.mid.connection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DataBaseInfo {

	// 所有数据表的对象
	private HashMap<String, TableInfo> set = new HashMap<String, TableInfo>();
	private Set<String> viewSet = new HashSet<String>();

	/**
	 * Reads the table name from column 1 of each row; a name seen twice replaces its entry with an
	 * empty TableInfo, dropping anything attached to it before.
	 */
	public void initTable(ResultSet resultSet) throws SQLException {
		while (resultSet.next()) {
			String key = resultSet.getString(1).toUpperCase();
			set.put(key, new TableInfo());
		}
	}

	public void initView(ResultSet resultSet) throws SQLException {
		while (resultSet.next()) {
			String viewName =  resultSet.getString(1).toUpperCase();
			viewSet.add(viewName);
		}
	}

	/**
	 * Expects column 1 to hold the column name and column 2 the table name; a table not loaded by
	 * initTable stops the load with a RuntimeException, and rows already read stay in place.
	 */
	public void initColumn(ResultSet resultSet) throws SQLException {
		while (resultSet.next()) {
			String columnName = resultSet.getString(1).toUpperCase();
			String tableName = resultSet.getString(2).toUpperCase();
			TableInfo info = set.get(tableName);
			if (info != null) {
				info.put(columnName);
			} else {
				throw new RuntimeException("For " + tableName + "." + columnName + ", Table " + tableName + " does not exists in tables");
			}
		}
	}

	/**
	 * 根据查询出来的ResultSet和TableKey初始化表的列信息，列名取自第2列
	 */
	public void initColumn(ResultSet resultSet, String tableKey) throws SQLException {
		while (resultSet.next()) {
			String columnName = resultSet.getString(2).toUpperCase();
			// tableKey is used as given, not upper-cased, so it must already match the upper-case
			// key that initTable stored.
			String tableName = tableKey;
			TableInfo info = set.get(tableName);
			if (info != null) {
				info.put(columnName);
			} else {
				throw new RuntimeException("For " + tableName + "." + columnName + ", Table " + tableName + " does not exists in tables");
			}
		}
	}
	
	
	public void initIndex(ResultSet resultSet) throws SQLException {
		String index;
		String tableName;
		String columns;
		
		// Each row is one index column: column 1 is the index name, 2 the table name, 3 the column
		// names and 4 the non-unique flag. The table must already be loaded by initTable.
		while (resultSet.next()) {
			// 索引名和表名要大写
			index = resultSet.getString(1).toUpperCase();
			tableName = resultSet.getString(2).toUpperCase();
			//给已有表添加索引
			set.get(tableName).putIndex(index);
			// 列要大写
			columns = resultSet.getString(3).toUpperCase();
			if (!StringUtil.isBlankOrNull(columns)) {
				// Rows of one index are joined in row order; for example rows (IDX_A, T, c1) then
				// (IDX_A, T, c2) leave IDX_A mapped to "C1,C2".
				if(set.get(tableName) != null && set.get(tableName).getIndexColumnSet().containsKey(index)){
					columns = set.get(tableName).getIndexColumnSet().get(index) + "," + columns;
				}
				set.get(tableName).putIndexColumn(index, columns);
			}
			int nonUnique = resultSet.getInt(4);
			// A non-unique value of 0 marks the index unique and any positive value marks it
			// non-unique; a negative value records no uniqueness entry at all.
			if (nonUnique >= 0) {
				Boolean isUnique = Boolean.FALSE;
				if (nonUnique == 0) {
					isUnique = Boolean.TRUE;
				}
				set.get(tableName).putUniqueIndex(index, isUnique);
			}
		}
	}

	public void initPartition(ResultSet resultSet) throws SQLException {
		while (resultSet.next()) {
			String tableName = resultSet.getString(1).toUpperCase();
			String partitionMethod = resultSet.getString(2);
			String columnName = resultSet.getString(3);
			// The table must already be loaded, and each row sets the method again, so the last
			// row for a table decides it.
			PartitionInfo partitionInfo = set.get(tableName).getPartitionInfo();
			partitionInfo.setPartitionMethod(partitionMethod);
			partitionInfo.putPartitionColumnSet(columnName);
		}
	}

	// 判断数据表是否存在，来自缓存
	public boolean checkTableExist(String tableName) {
		return set.containsKey(tableName.toUpperCase());
	}

	//判断视图是否存在
	public boolean checkViewExist(String viewName) {
		return viewSet.contains(viewName.toUpperCase());
	}

	/**
	 * Returns the live set held by TableInfo, so changes made by the caller alter the cache; the
	 * table must be present.
	 */
	public HashSet<String> getTableColumnSet(String tableName) {
		return set.get(tableName.toUpperCase()).getColumnSet();
	}

	public HashSet<String> getIndexSet(String tableName) {
		return set.get(tableName.toUpperCase()).getIndexSet();
	}
	
	/**
	 * Creates an empty entry for a table not yet known and only adds column names, so columns
	 * absent from the metadata stay in the cache.
	 */
	public void updateColumnInfo(String tableKey, List<MetaSchemaColumn> columns) {
		tableKey = tableKey.toUpperCase();
		TableInfo info = set.get(tableKey);
		if (info == null) {
			info = new TableInfo();
			set.put(tableKey, info);
		}
		for (MetaSchemaColumn column : columns) {
			info.put(column.getKey().toUpperCase());
		}
	}
	
	public void updateIndexInfo(String tableKey, List<MetaIndex> indexes) {
		tableKey = tableKey.toUpperCase();
		TableInfo info = set.get(tableKey);
		if (info == null) {
			info = new TableInfo();
			set.put(tableKey, info);
		}
		for (MetaIndex index : indexes) {
			info.putIndex(index.getKey().toUpperCase());
			// Unlike initIndex, the column list is stored as the metadata gives it, not
			// upper-cased, and it replaces any list already held for that index.
			info.putIndexColumn(index.getKey().toUpperCase(), index.getColumns());
			info.putUniqueIndex(index.getKey().toUpperCase(), index.isUnique());
		}		
	}	

	/**
	 * getPartitionInfo dereferences the table entry, so the table must be registered first, for
	 * example by updateInfo.
	 */
	public void updatePartitionInfo(MetaSchemaTable table) {
		PartitionInfo partitionInfo = getPartitionInfo(table.getKey().toUpperCase());
		partitionInfo.setPartitionMethod(table.getPartitionMethod());
		partitionInfo.putPartitionColumnSet(table.getPartitionColumnSet());
	}
	
	public void updateInfo(MetaSchemaTable table) {
		String tableKey = table.getKey().toUpperCase();
		TableInfo info = set.get(tableKey);
		if (info == null) {
			info = new TableInfo();
			set.put(tableKey, info);
		}
		
		for (Iterator<MetaSchemaColumn> it = table.getColumnCollection().iterator(); it.hasNext();) {
			MetaSchemaColumn column = it.next();
			info.put(column.getKey().toUpperCase());
		}
		
		// The index collection may be null, in which case only the columns are recorded.
		if (table.getIndexCollection() != null) {
			for (Iterator<MetaIndex> it = table.getIndexCollection().iterator(); it.hasNext();) {
				MetaIndex index = it.next();
				info.putIndex(index.getKey().toUpperCase());
				info.putIndexColumn(index.getKey().toUpperCase(), index.getColumns());
				info.putUniqueIndex(index.getKey().toUpperCase(), index.isUnique());
			}
		}
	}

	public PartitionInfo getPartitionInfo(String tableName) {
		return set.get(tableName.toUpperCase()).getPartitionInfo();
	}

	public HashMap<String, String> getIndexColumnSet(String tableName) {
		return set.get(tableName.toUpperCase()).getIndexColumnSet();
	}
	
	public HashMap<String, Boolean> getUniqueIndexSet(String tableName) {
		return set.get(tableName.toUpperCase()).getUniqueIndexSet();
	}

}
