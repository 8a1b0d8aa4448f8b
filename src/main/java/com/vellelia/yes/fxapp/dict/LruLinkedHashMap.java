/*
 * Access-ordered map that evicts its least recently read or written entry as soon as its size
 * passes the owning LruMap's cacheSize.
 */
package com.vellelia.yes.fxapp.dict;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruLinkedHashMap extends LinkedHashMap {
	private LruMap owner;

	LruLinkedHashMap(LruMap map, int capacity) {
		super(capacity, 0.75f, true);
		owner = map;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		if (size() > owner.cacheSize) {
			return true;
		} else {
			return false;
		}
	}
}
