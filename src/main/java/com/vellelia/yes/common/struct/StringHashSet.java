package com.vellelia.yes.common.struct;

import java.util.HashSet;

/**
 * A hash set of strings.
 */
public class StringHashSet extends HashSet<String> {

	private static final long serialVersionUID = 1L;

	public StringHashSet() {
		// Plain HashSet rules apply: case matters and null may be added.
		super();
	}
}
