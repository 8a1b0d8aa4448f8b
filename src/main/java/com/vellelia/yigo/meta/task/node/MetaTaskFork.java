/*
 * Fork node of a task process. It adds only its tag, Fork, to the inherited node state.
 */
package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Fork: every flow out is taken.
 */
public class MetaTaskFork extends MetaTaskNode {

	public static final String TAG_NAME = "Fork";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskFork();
	}
}
