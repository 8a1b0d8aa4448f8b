package com.vellelia.yigo.struct.dynamic;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The cell types of one form, by key, in the order they were added.
 */
public class CellTypeGroup {

	private final String key;

	private final LinkedHashMap<String, CellTypeDef> defMap = new LinkedHashMap<String, CellTypeDef>();

	public CellTypeGroup(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void add(CellTypeDef def) {
		// A def with a key already present replaces the old one but keeps its place.
		defMap.put(def.getKey(), def);
	}

	/**
	 * Null when no def has the key.
	 */
	public CellTypeDef get(String key) {
		return defMap.get(key);
	}

	public Iterator<CellTypeDef> iterator() {
		return defMap.values().iterator();
	}
}
