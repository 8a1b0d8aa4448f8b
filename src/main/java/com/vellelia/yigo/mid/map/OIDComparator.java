/*
 * Orders OIDs ascending with Long.compareTo for BatchMidMap's sort; both arguments must be Long.
 */
package com.vellelia.yigo.mid.map;

import java.util.Comparator;

final class OIDComparator implements Comparator {
	private BatchMidMap batchMap;

	OIDComparator(BatchMidMap batchMap) {
		this.batchMap = batchMap;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		return ((Long) obj1).compareTo((Long) obj2);
	}
}
