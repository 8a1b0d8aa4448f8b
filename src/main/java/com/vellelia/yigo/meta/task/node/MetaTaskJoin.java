package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Join: waits for the branches of a fork.
 */
public class MetaTaskJoin extends MetaTaskNode {

	public static final String TAG_NAME = "Join";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// MetaTaskNode.clone relies on this, so the copy stays a Join node.
		return new MetaTaskJoin();
	}
}
