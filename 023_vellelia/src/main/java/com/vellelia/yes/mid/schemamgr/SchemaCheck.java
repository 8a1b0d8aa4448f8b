/*
 * Compares a table's metadata against the live database through an IDBManager and reports what is
 * absent or mismatched. The column and index checks fetch the names already present, upper-case
 * each metadata key and collect the entries with no match, so callers get only what still needs
 * creating. The partition check answers true for every database type except 6. For type 6 it
 * compares the partition method and the partition columns, reading the live layout from the
 * supplied DataBaseInfo or, when none is given, from the manager itself.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.PartitionInfo;
import com.vellelia.yigo.mid.schemamgr.ISchemaCheck;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SchemaCheck implements ISchemaCheck {

	public SchemaCheck() {}

	public List<MetaSchemaColumn> checkTable(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
		// The lookup uses the upper-cased key, so the returned set must hold upper-case names. For
		// example, metadata keys OID and Name checked against a set holding only OID return the
		// Name column.
		HashSet<String> columns = dbManager.getTableColumnSet(table.getKey());
		Iterator<MetaSchemaColumn> columnIter = table.getColumnCollection().iterator();
		List<MetaSchemaColumn> newColumns = new ArrayList<>();
		while (columnIter.hasNext()) {
			MetaSchemaColumn metaColumn = columnIter.next();
			if (!columns.contains(metaColumn.getKey().toUpperCase())) {
				newColumns.add(metaColumn);
			}
		}
		return newColumns;
	}

	/**
	 * Same diff as checkTable, applied to the index names from getIndexSet.
	 */
	public List<MetaIndex> checkIndex(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
		HashSet<String> indexs = dbManager.getIndexSet(table.getKey());
		Iterator<MetaIndex> indexIter = table.getIndexCollection().iterator();
		List<MetaIndex> newIndexs = new ArrayList<>();
		while (indexIter.hasNext()) {
			MetaIndex metaIndex = indexIter.next();
			if (!indexs.contains(metaIndex.getKey().toUpperCase())) {
				newIndexs.add(metaIndex);
			}
		}
		return newIndexs;
	}

	public boolean checkPartition(IDBManager dbManager, MetaSchemaTable table, DataBaseInfo dataBaseInfo) throws Throwable {
		if (dataBaseInfo == null) {
			// Without DataBaseInfo, the private overload reads the partition info from the
			// manager, which it casts to MySqlClusterDBManager.
			return checkPartition(dbManager, table);
		}
		// 只针对MySQL集群检查分区
		int dbType = dbManager.getDBType();
		if (dbType != 6) {
			return true;
		}
		PartitionInfo partitionInfo = dataBaseInfo.getPartitionInfo(table.getKey());
		if (!table.getPartitionMethod().equals(partitionInfo.getPartitionMethod())) {
			// 分区不统一
			return false;
		}
		// True only when both the partition method and the partition column set agree.
		if (partitionInfo.isPartitionColumnEqual(table.getPartitionColumnSet())) {
			return true;
		}
		return false;
	}

	private boolean checkPartition(IDBManager dataAccess, MetaSchemaTable table) throws Throwable {
		int dbType = dataAccess.getDBType();
		if (dbType != 6) {
			return true;
		}
		PartitionInfo partitionInfo = ((MySqlClusterDBManager) dataAccess).getPartitionInfo(table.getKey());
		if (!table.getPartitionMethod().equals(partitionInfo.getPartitionMethod())) {
			// 分区不统一
			return false;
		}
		if (partitionInfo.isPartitionColumnEqual(table.getPartitionColumnSet())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean checkTableExist(IDBManager dbManager, String key) throws Throwable {
		return dbManager.checkTableExist(key);
	}

	@Override
	public List<MetaSchemaColumn> checkTable() throws Throwable {
		return null;
	}

	@Override
	public List<MetaIndex> checkIndex() throws Throwable {
		return null;
	}

	public boolean checkPartition(DataBaseInfo dataBaseInfo) throws Throwable{
		return false;
	}
}
