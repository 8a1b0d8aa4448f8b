package com.vellelia.yes.common.struct;

import java.util.LinkedHashMap;

/**
 * A map keyed by strings that keeps the order of insertion.
 */
public class StringLinkedHashMap<V> extends LinkedHashMap<String, V> {

	private static final long serialVersionUID = 1L;

	public StringLinkedHashMap() {
		// Insertion order: putting an existing key again keeps its place.
		super();
	}
}
