/*
 * Holds one table's column names and index names as sets, so duplicates collapse, plus its
 * partition settings; the getters return the held sets and object themselves, not copies.
 */
package com.vellelia.yigo.mid.connection;

import java.util.HashSet;

public class TableInfo {
	private HashSet<String> columnSet = new HashSet<String>();
	private HashSet<String> indexSet = new HashSet<String>();
	
	PartitionInfo partitionInfo = new PartitionInfo();

	public void put(String name) {
		this.columnSet.add(name);
	}
	
	public HashSet<String> getColumnSet() {
		return columnSet;
	}
	

	public void putIndex(String name) {
		this.indexSet.add(name);
	}
	
	public HashSet<String> getIndexSet() {
		return indexSet;
	}	
	
	public PartitionInfo getPartitionInfo() {
		return partitionInfo;
	}


}
