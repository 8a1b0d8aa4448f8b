/*
 * Holds a table's partition method and its partition column names, filled from a quoted list
 * string or from another set, and compares column sets regardless of order.
 */
package com.vellelia.yigo.mid.connection;

import java.util.HashSet;
import java.util.Set;

public class PartitionInfo{
	private String partitionMethod;
	private HashSet<String> partitionColumnSet = new HashSet<String>();
	
	public void putPartitionColumn(String column){
		this.partitionColumnSet.add(column);
	}
	
	// comma-separated column names, each wrapped in one quote character on both sides
	public void putPartitionColumnSet(String columnSet){
		if(columnSet != null){
			String []columns = columnSet.split(",");
			for(String c:columns){
				if(c != null && c.length() > 0){
					// Drops the first and last character of each piece, so "'A','B'" yields A and
					// B.
					this.partitionColumnSet.add(c.substring(1,c.length()-1));
				}
			}
		}
	}
	
	public String getPartitionMethod() {
		return partitionMethod;
	}
	public void setPartitionMethod(String partitionMethod) {
		this.partitionMethod = partitionMethod;
	}
	
	public HashSet<String> getPartitionColumnSet() {
		return partitionColumnSet;
	}
	
	// 判断分区列是否一致
	public boolean isPartitionColumnEqual(Set<String> set){
		// Equal sizes plus a union no larger than that size means identical sets: {A,B} against
		// {B,A} gives a union of 2 and true, while {A,B} against {A,C} gives 3 and false.
		int count = this.partitionColumnSet.size();
		
		if(set.size() != count){
			return false;
		}
		if(count == 0){
			return true;
		}
		HashSet<String> s = new HashSet<String>();
		s.addAll(set);
		s.addAll(this.partitionColumnSet);
		return s.size() == count;
	}
	
	/**
	 * Replaces the whole set, whereas the String overload only adds to it.
	 */
	public void putPartitionColumnSet(Set<String> set){
		this.partitionColumnSet.clear();
		this.partitionColumnSet.addAll(set);
	}
}
