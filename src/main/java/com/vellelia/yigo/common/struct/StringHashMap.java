package com.vellelia.yigo.common.struct;

import java.util.Map;

/**
 * The string-keyed hash map under its older package; one with
 * com.vellelia.yes.common.struct.StringHashMap, so either may be handed where that one is taken.
 */
public class StringHashMap<V> extends com.vellelia.yes.common.struct.StringHashMap<V> {

	private static final long serialVersionUID = 1L;

	public StringHashMap() {
		super();
	}

	public StringHashMap(Map<String, ? extends V> map) {
		super(map);
	}

	/**
	 * The type argument is inferred: StringHashMap<String> m = StringHashMap.newInstance();
	 */
	public static <V> StringHashMap<V> newInstance() {
		return new StringHashMap<V>();
	}
}
