/*
 * A plain HashMap with String keys, which match with their exact case; newInstance lets the
 * caller's value type be inferred.
 */
package com.vellelia.yes.common.struct;

import java.util.HashMap;
import java.util.Map;

/**
 * A hash map keyed by strings.
 */
public class StringHashMap<V> extends HashMap<String, V> {

	private static final long serialVersionUID = 1L;

	public StringHashMap() {
		super();
	}

	public StringHashMap(Map<String, ? extends V> map) {
		super(map);
	}

	public static <V> StringHashMap<V> newInstance() {
		return new StringHashMap<V>();
	}
}
