package com.vellelia.yigo.meta.taskflow;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

/**
 * The task flows of a solution, keyed by key (case ignored).
 */
public class MetaTaskFlowList extends HashMapIgnoreCase<MetaTaskFlowProfile> {

	private static final long serialVersionUID = 1L;

	public void add(MetaTaskFlowProfile profile) {
		// A later profile whose key differs only in case replaces the earlier one.
		put(profile.getKey(), profile);
	}
}
