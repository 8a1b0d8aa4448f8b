/*
 * Maps a dictionary item OID to its sort position; a repeated put overwrites the earlier order,
 * and get returns null for an unknown OID.
 */
package com.vellelia.yes.report.struct;

import java.util.HashMap;

public class DictItemOrderTable {

	private HashMap<Long, Integer> orderMap = null;

	public DictItemOrderTable() {
		this.orderMap = new HashMap<Long, Integer>();
	}

	public void put(Long OID, Integer order) {
		this.orderMap.put(OID, order);
	}

	public Integer get(Long OID) {
		return this.orderMap.get(OID);
	}
}
