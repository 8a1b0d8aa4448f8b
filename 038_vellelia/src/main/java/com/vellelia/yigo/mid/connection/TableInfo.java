/*
 * Groups one table's column names, index names and PartitionInfo; the getters hand out these
 * objects themselves, so DataBaseInfo updates them in place.
 */
package com.vellelia.yigo.mid.connection;

import java.util.HashSet;

// 将数据库中的表的column和index封装,便于操作
public class TableInfo {
	private HashSet<String> columnSet = new HashSet<String>();
	private HashSet<String> indexSet = new HashSet<String>();
	
	/**
	 * Created together with each TableInfo.
	 */
	PartitionInfo partitionInfo = new PartitionInfo();
	public void put(String column){
		this.columnSet.add(column);
	}
	
	public HashSet<String> getColumnSet() {
		return columnSet;
	}
	
	public void putIndex(String index){
		this.indexSet.add(index);
	}
	
	public HashSet<String> getIndexSet() {
		return indexSet;
	}
	
	public PartitionInfo getPartitionInfo(){
		return partitionInfo;
	}
}
