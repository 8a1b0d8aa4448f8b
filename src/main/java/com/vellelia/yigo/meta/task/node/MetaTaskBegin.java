/*
 * Start node of a task process. It adds only its tag, Begin, to the ID, key, caption and links it
 * inherits.
 */
package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Start of a task process.
 */
public class MetaTaskBegin extends MetaTaskNode {

	public static final String TAG_NAME = "Begin";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskBegin();
	}
}
