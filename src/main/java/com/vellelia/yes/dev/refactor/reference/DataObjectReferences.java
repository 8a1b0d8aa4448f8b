/*
 * Collects data object references in insertion order and indexes them by object key; when two
 * references share a key, get returns the later one while both stay in the list.
 */
package com.vellelia.yes.dev.refactor.reference;

import java.util.ArrayList;
import java.util.HashMap;

public class DataObjectReferences {
	private HashMap<String, DataObjectReference> map = new HashMap<String, DataObjectReference>();
	private ArrayList<DataObjectReference> list = new ArrayList<DataObjectReference>();
	
	public void clear() {
		this.list.clear();
		this.map.clear();
	}
	
	public void add(DataObjectReference obj) {
		this.list.add(obj);
		this.map.put(obj.getObjectKey(), obj);
	}
	
	public boolean containsKey(String key) {
		return this.map.containsKey(key);
	}
	
	public DataObjectReference get(String key) {
		return map.get(key);
	}
}
