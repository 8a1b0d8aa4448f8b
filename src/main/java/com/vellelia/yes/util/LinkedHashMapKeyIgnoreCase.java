package com.vellelia.yes.util;

import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;

/**
 * Insertion-ordered map whose string keys match ignoring case.
 */
public class LinkedHashMapKeyIgnoreCase<V> extends LinkedHashMapIgnoreCase<V> {
	/**
	 * Fixed so that serialized maps still read back after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
}
