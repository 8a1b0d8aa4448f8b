/*
 * Wraps an instance, cast to BPMInstance in the constructor, and returns a new list holding every
 * workitem ID from its workitem info.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;

import java.util.ArrayList;

public class QueryWorkitem {

	private BPMInstance instance = null;

	public QueryWorkitem(Instance instance) {
		this.instance = (BPMInstance) instance;
	}

	public ArrayList<Long> query() {
		ArrayList<Long> ret = new ArrayList<Long>();
		// The list order follows the iteration order of the ID set.
		ret.addAll(this.instance.getInstanceData().getWorkitemInfo().getAllIDSet());
		return ret;
	}

}
