/*
 * Holds data map references in insertion order plus an index by data map key; a later add with the
 * same key replaces the indexed entry while the list keeps both.
 */
package com.vellelia.yes.dev.refactor.reference;

import java.util.ArrayList;
import java.util.HashMap;

public class DataMapReferences {
	private HashMap<String, DataMapReference> map = new HashMap<String, DataMapReference>();
	private ArrayList<DataMapReference> list = new ArrayList<DataMapReference>();
	
	public void clear() {
		this.list.clear();
		this.map.clear();
	}
	
	public void add(DataMapReference obj) {
		this.list.add(obj);
		this.map.put(obj.getDataMapKey(), obj);
	}
	
	public boolean containsKey(String key) {
		return this.map.containsKey(key);
	}
	
	public DataMapReference get(String key) {
		return map.get(key);
	}
}
