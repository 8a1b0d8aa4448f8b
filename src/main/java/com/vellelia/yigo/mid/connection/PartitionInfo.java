/*
 * Keeps a table's partition method and partition column names, loaded either from a
 * comma-separated string or from a set, and tests whether another column set holds the same names.
 */
package com.vellelia.yigo.mid.connection;

import java.util.HashSet;
import java.util.Set;

public class PartitionInfo {
	private String partitionMethod;
	private HashSet<String> partitionColumnSet = new HashSet<String>();	

	public void putPartitionColumn(String name) {
		this.partitionColumnSet.add(name);
	}

	public void putPartitionColumnSet(String cols) {
		if(cols == null) {
			return;
		}
		
		String[] colSet = cols.split(",");
		for(String c : colSet) {
			if(c != null && c.length() > 0) {
				// Drops the first and last character of each non-empty entry: "'A','B'" gives A
				// and B, but no spaces are trimmed, so " 'B'" gives "'B".
				this.partitionColumnSet.add(c.substring(1, c.length()-1));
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
	
	public boolean isPartitionColumnEqual(Set<String> columnSet) {
		boolean result = false;
		
		int sz = this.partitionColumnSet.size();
		// Equal means the same size and a union that adds nothing: {A,B} against {B,A} gives a
		// union of 2, which is true; {A,B} against {A,C} gives 3, which is false; two empty sets
		// count as equal.
		if(columnSet.size() == sz) {
			
			if(sz == 0) {
				return true;
			}
			
			HashSet<String> set = new HashSet<>();
			set.addAll(columnSet);
			set.addAll(partitionColumnSet);
			if(set.size() == sz) {
				result = true;
			}
		}
		
		return result;
	}

	public void putPartitionColumnSet(Set<String> columnSet) {
		// Replaces the columns, unlike the String overload, which only adds to them.
		this.partitionColumnSet.clear();
		this.partitionColumnSet.addAll(columnSet);
	}
}
