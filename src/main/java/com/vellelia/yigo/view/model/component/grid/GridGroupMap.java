package com.vellelia.yigo.view.model.component.grid;

import java.util.TreeMap;

import com.vellelia.yes.common.struct.MultiKey;

/**
 * The group rows of one group level of a grid by their group key. The key is copied when put, as
 * the caller goes on adding the values of the next levels to its key.
 */
public class GridGroupMap {

	/**
	 * Sorted with MultiKey's own comparator, not by equals and hashCode.
	 */
	private final TreeMap<MultiKey, IRowBkmk> map = new TreeMap<MultiKey, IRowBkmk>(MultiKey.newComparator());

	public IRowBkmk get(MultiKey key) {
		return map.get(key);
	}

	public void put(MultiKey key, IRowBkmk row) {
		// A key changed while held in a TreeMap would break its order and later lookups.
		map.put(key.shallowClone(), row);
	}
}
