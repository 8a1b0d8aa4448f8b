package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

/**
 * The business diagrams of a solution, one sub list per project key (case ignored).
 */
public class MetaBusinessDiagramList extends HashMapIgnoreCase<MetaBusinessDiagramSubList> {

	private static final long serialVersionUID = 1L;

	/**
	 * Stores the sub list under its key, replacing one of the same key.
	 */
	public void add(MetaBusinessDiagramSubList subList) {
		// A sub list whose key differs only in case replaces the earlier one.
		put(subList.getKey(), subList);
	}
}
