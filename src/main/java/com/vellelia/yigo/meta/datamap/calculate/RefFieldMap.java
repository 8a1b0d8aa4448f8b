/*
 * Maps source field names to target field names for one table, identified by tableKey.
 */
package com.vellelia.yigo.meta.datamap.calculate;

import java.io.Serializable;
import java.util.HashMap;

public class RefFieldMap implements Serializable {

	private String tableKey;
	private HashMap<String, String> keySet = new HashMap();
    
	public RefFieldMap(String tableKey) {
		this.tableKey = tableKey;		
	}
	public HashMap<String, String> getKeySet() {
		return keySet;
	}

	public void setKeySet(HashMap<String, String> keySet) {
		this.keySet = keySet;
	}
	
	/**
	 * Because this is a HashMap put, a repeated source field replaces its earlier target rather
	 * than adding a second entry.
	 */
	public void add(String srcField, String tgtField) {		
		keySet.put(srcField, tgtField);
	}
	public String getTableKey() {
		return tableKey;
	}
	
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}
	
}
