/*
 * Shared registry of CellTypeGroup objects keyed by group key, reached through getInstance and
 * created on the first call. add replaces any group that has the same key.
 */
package com.vellelia.yigo.struct.dynamic;

import com.vellelia.yes.common.struct.StringHashMap;

import java.util.Iterator;

public class CellTypeTable {
	
	private StringHashMap<CellTypeGroup> groupMap = null;
	
	private CellTypeTable() {
		this.groupMap = new StringHashMap<CellTypeGroup>();
	}

	private static CellTypeTable INSTANCE = null;

	/**
	 * Builds the single instance on the first call and returns that same instance after that.
	 */
	public static CellTypeTable getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CellTypeTable();
		}
		return INSTANCE;
	}
	
	public void add(final CellTypeGroup group) {
		this.groupMap.put(group.getKey(), group);
	}

	public CellTypeGroup get(String formKey) {
		return this.groupMap.get(formKey);
	}
	
	/**
	 * Iterates the groups held in the map, one per distinct key.
	 */
	public Iterator<CellTypeGroup> iterator() {
		return this.groupMap.values().iterator();
	}

}
