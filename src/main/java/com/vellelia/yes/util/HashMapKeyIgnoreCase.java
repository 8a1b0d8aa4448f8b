package com.vellelia.yes.util;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

/**
 * Hash map whose string keys match ignoring case.
 */
public class HashMapKeyIgnoreCase<V> extends HashMapIgnoreCase<V> {
	/**
	 * Fixed so that serialized maps still read back after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
}
