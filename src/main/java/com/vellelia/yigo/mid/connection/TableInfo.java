/*
 * Holds the cached schema of one table: column names, index names, each index's column list and
 * uniqueness flag, and its partition data. Every getter returns the live collection, so
 * DataBaseInfo and its callers read and update the same objects.
 */
package com.vellelia.yigo.mid.connection;

import java.util.HashMap;
import java.util.HashSet;

public class TableInfo {

	private HashSet<String> columnSet = new HashSet<String>();
	private HashSet<String> indexSet = new HashSet<String>();
	/**
	 * Maps an index name to its columns as one comma-separated string, in the form
	 * DataBaseInfo.initIndex builds.
	 */
	private HashMap<String, String> indexColumnSet = new HashMap<String, String>();
	private HashMap<String, Boolean> uniqueIndexSet = new HashMap<String, Boolean>();
	PartitionInfo partitionInfo = new PartitionInfo();

	public void put(String key) {
		columnSet.add(key);
	}

	public HashSet<String> getColumnSet() {
		return columnSet;
	}

	public void putIndex(String key) {
		indexSet.add(key);
	}

	public HashSet<String> getIndexSet() {
		return indexSet;
	}

	public PartitionInfo getPartitionInfo() {
		return partitionInfo;
	}

	public void putIndexColumn(String key, String columns) {
		indexColumnSet.put(key, columns);
	}

	public HashMap<String, String> getIndexColumnSet() {
		return indexColumnSet;
	}
	
	public void putUniqueIndex(String key, Boolean isUnique) {
		uniqueIndexSet.put(key, isUnique);
	}

	public HashMap<String, Boolean> getUniqueIndexSet() {
		return uniqueIndexSet;
	}
}
