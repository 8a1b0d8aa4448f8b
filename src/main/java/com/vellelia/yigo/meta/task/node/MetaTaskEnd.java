/*
 * End node of a task process. It adds only its tag, End, to the inherited node state.
 */
package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * End of a task process.
 */
public class MetaTaskEnd extends MetaTaskNode {

	public static final String TAG_NAME = "End";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskEnd();
	}
}
