/*
 * Compares one schema table's metadata with the live database and reports the differences: columns
 * missing from the table or from both its _NEW and _KEYS companions, indexes that are absent or
 * differ in columns or uniqueness, and whether partitioning matches. The constructor fixes the
 * dbManager, table and DataBaseInfo used by the no-argument methods; overloads take these as
 * arguments instead. checkTable() sets a flag that checkIndex() reads, so checkTable() must run
 * first for the _KEYS forced-index rule to apply.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.PartitionInfo;
import com.vellelia.yigo.mid.schemamgr.ISchemaCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ERPSchemaCheck implements ISchemaCheck {
	
	private IDBManager dbManager;
	
	private MetaSchemaTable schemaTable;
	
	private DataBaseInfo dataBaseInfo;
	
	/**
	 * Set only by the no-argument checkTable(), and false until that has run.
	 */
	private boolean columnsChanged;
	
	public ERPSchemaCheck(IDBManager dbManager, MetaSchemaTable table, DataBaseInfo dataBaseInfo) {
		this.dbManager = dbManager;
		this.schemaTable = table;
		this.dataBaseInfo = dataBaseInfo;
		this.columnsChanged = false;
	}
	
	/**
	 * Column keys are upper-cased before lookup, so metadata key Amount matches database column
	 * AMOUNT. Unlike the override, this leaves columnsChanged unchanged.
	 */
	public List<MetaSchemaColumn> checkTable(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
		String tableName = schemaTable.getKey();
		Set<String> tableColumnNames = dbManager.getTableColumnSet(tableName);
		Iterator<MetaSchemaColumn> it = schemaTable.getColumnCollection().iterator();
		List<MetaSchemaColumn> notExistColumns = new ArrayList<MetaSchemaColumn>();
		while(it.hasNext()) {
			MetaSchemaColumn column = it.next();
			if(!tableColumnNames.contains(column.getKey().toUpperCase())) {
				notExistColumns.add(column);
			}
		}
		return notExistColumns;
	}
	
	@Override
	public List<MetaSchemaColumn> checkTable() throws Throwable {
		Set<String> tableColumnNames = this.dataBaseInfo.getTableColumnSet(schemaTable.getKey());
		Iterator<MetaSchemaColumn> it = schemaTable.getColumnCollection().iterator();
		List<MetaSchemaColumn> notExistColumns = new ArrayList<MetaSchemaColumn>();
		while(it.hasNext()) {
			MetaSchemaColumn column = it.next();
			if(!tableColumnNames.contains(column.getKey().toUpperCase())) {
				notExistColumns.add(column);
			}
		}
		// True whenever at least one column is missing; checkIndex() uses this to force
		// re-creation of _KEYS indexes.
		this.columnsChanged = !notExistColumns.isEmpty();
		return notExistColumns;
	}
	
	/**
	 * Companion names come from appending suffixes to the schema key, e.g. ORDERS gives ORDERS_NEW
	 * and ORDERS_KEYS. A column is reported only when both companions lack it.
	 */
	public List<MetaSchemaColumn> checkKeysMigrationTable() throws Throwable {
		String tableName_new = schemaTable.getKey() + "_NEW";
		String tableName_keys = schemaTable.getKey() + "_KEYS";
		Set<String> tableColumnNames_new = this.dataBaseInfo.getTableColumnSet(tableName_new);
		Set<String> tableColumnNames_keys = this.dataBaseInfo.getTableColumnSet(tableName_keys);
		Iterator<MetaSchemaColumn> it = schemaTable.getColumnCollection().iterator();
		List<MetaSchemaColumn> notExistColumns = new ArrayList<MetaSchemaColumn>();
		while(it.hasNext()) {
			MetaSchemaColumn column = it.next();
			if (!tableColumnNames_new.contains(column.getKey().toUpperCase())
					&& !tableColumnNames_keys.contains(column.getKey().toUpperCase())){
				notExistColumns.add(column);
			}
		}
		return notExistColumns;
	}
	
	@Override
	public List<MetaIndex> checkIndex() throws Throwable {
		String tableName = this.schemaTable.getKey();
		Set<String> tableIndexNames = this.dataBaseInfo.getIndexSet(tableName);
		HashMap<String, String> indexColumns = this.dataBaseInfo.getIndexColumnSet(tableName);
		HashMap<String, Boolean> uniqueInfo =  this.dataBaseInfo.getUniqueIndexSet(tableName);
		Iterator<MetaIndex> it = this.schemaTable.getIndexCollection().iterator();
		List<MetaIndex> notExistIndexs = new ArrayList<MetaIndex>();
		while(it.hasNext()) {
			MetaIndex index = it.next();
			String indexKey = index.getKey().toUpperCase();
			// The first matching branch decides each index. An index is reported when it is
			// absent, when it belongs to a migration _KEYS table whose columns changed, or when
			// its database column list differs from the metadata ignoring case ("A,B" matches
			// "a,b" but not "B,A"). Otherwise, its uniqueness is compared.
			if (!tableIndexNames.contains(index.getKey().toUpperCase())) {
				// 确保能够创建表中的索引
				notExistIndexs.add(index);
			} else if (tableName.endsWith("_KEYS") && this.schemaTable.isMigration() && this.columnsChanged) {
				// 如果_KEYS表中有索引并且表字段发生变化则强制创建索引
				notExistIndexs.add(index);
			} else if (indexColumns.get(indexKey) != null
					&& !indexColumns.get(indexKey).equalsIgnoreCase(index.getColumns())) {
				// 数据库中索引字段与元数据中不一致
				notExistIndexs.add(index);
			} else if (indexKey.endsWith("_SOID") || uniqueInfo.get(indexKey) == null) {
				// Indexes ending in _SOID, or with no uniqueness info from the database, skip the
				// uniqueness comparison and are not reported.
				continue;
			} else if (!uniqueInfo.get(indexKey).equals(index.isUnique())) {
				// Reached only when uniqueness info exists, so a unique flag that differs from
				// metadata reports the index.
				notExistIndexs.add(index);
			}
		}
		return notExistIndexs;
	}
	
	/**
	 * Checks only by name, upper-cased; it does not compare columns, uniqueness or the
	 * columnsChanged flag.
	 */
	public List<MetaIndex> checkIndex(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
		String tableName = schemaTable.getKey();
		Set<String> tableIndexNames = dbManager.getIndexSet(tableName);
		Iterator<MetaIndex> it = schemaTable.getIndexCollection().iterator();
		List<MetaIndex> notExistIndexs = new ArrayList<MetaIndex>();
		while(it.hasNext()) {
			MetaIndex index = it.next();
			if(!tableIndexNames.contains(index.getKey().toUpperCase())) {
				notExistIndexs.add(index);
			}
		}
		return notExistIndexs;
	}

	@Override
	public boolean checkPartition(DataBaseInfo dataBaseInfo) throws Throwable {
		boolean partitionEqual = true;
		// A null DataBaseInfo switches to reading partition info through the cluster manager.
		if(dataBaseInfo == null) {
			partitionEqual = checkClusterPartition(this.dbManager);
		} else {
			// Only DB type 6 is compared; every other type reports the partitioning as equal.
			if(dbManager.getDBType() != 6) {
				return true;
			}
			PartitionInfo partitionInfo = dataBaseInfo.getPartitionInfo(schemaTable.getKey());
			// A different partition method returns false before the partition columns are
			// compared.
			if (!schemaTable.getPartitionMethod().equals(partitionInfo.getPartitionMethod())) {
				return false;
			}
			partitionEqual = partitionInfo.isPartitionColumnEqual(schemaTable.getPartitionColumnSet());
		}
		return partitionEqual;
	}
	
	/**
	 * Same logic as the override, but it uses the dbManager and schemaTable passed in rather than
	 * the fields.
	 */
	public boolean checkPartition(IDBManager dbManager, MetaSchemaTable schemaTable, DataBaseInfo dataBaseInfo) throws Throwable {
		boolean partitionEqual = true;
		if(dataBaseInfo == null) {
			partitionEqual = checkClusterPartition(dbManager, schemaTable);
		} else {
			if(dbManager.getDBType() != 6) {
				return true;
			}
			PartitionInfo partitionInfo = dataBaseInfo.getPartitionInfo(schemaTable.getKey());
			if (!schemaTable.getPartitionMethod().equals(partitionInfo.getPartitionMethod())) {
				return false;
			}
			partitionEqual = partitionInfo.isPartitionColumnEqual(schemaTable.getPartitionColumnSet());
		}
		return partitionEqual;
	}
	
	private boolean checkClusterPartition(IDBManager dbManager) throws Throwable {
		boolean partitionEqual = true;
		if(dbManager.getDBType() != 6) {
			return true;
		}
		// The cast requires that a type 6 manager reaching this point is a MySqlClusterDBManager;
		// any other class would throw ClassCastException.
		PartitionInfo partitionInfo = ((MySqlClusterDBManager)dbManager).getPartitionInfo(schemaTable.getKey());
		if (!schemaTable.getPartitionMethod().equals(partitionInfo.getPartitionMethod())) {
			return false;
		}
		partitionEqual = partitionInfo.isPartitionColumnEqual(schemaTable.getPartitionColumnSet());
		return partitionEqual;
	}
	
	private boolean checkClusterPartition(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
		boolean partitionEqual = true;
		if(dbManager.getDBType() != 6) {
			return true;
		}
		PartitionInfo partitionInfo = ((MySqlClusterDBManager)dbManager).getPartitionInfo(schemaTable.getKey());
		if (!schemaTable.getPartitionMethod().equals(partitionInfo.getPartitionMethod())) {
			return false;
		}
		partitionEqual = partitionInfo.isPartitionColumnEqual(schemaTable.getPartitionColumnSet());
		return partitionEqual;
	}
	
	/**
	 * Delegates directly to the manager and ignores the stored schema table.
	 */
	public boolean checkTableExist(IDBManager dbManager, String tableName) throws Throwable {
		return dbManager.checkTableExist(tableName);
	}
	
}
