/*
 * Stores the given instance, cast to BPMInstance, in a private field.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;

/**
 * 工作项查询类
 */
public class QueryWorkitem {
	private BPMInstance instance = null;
	
	public QueryWorkitem(Instance instance) {
		this.instance = (BPMInstance)instance;
	}
}
