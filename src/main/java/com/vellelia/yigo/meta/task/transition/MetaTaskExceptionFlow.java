/*
 * Link of a task process node tagged ExceptionFlow. It adds only its tag to the key, caption and
 * target it inherits.
 */
package com.vellelia.yigo.meta.task.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Link taken when the node fails.
 */
public class MetaTaskExceptionFlow extends MetaTaskTransition {

	public static final String TAG_NAME = "ExceptionFlow";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskExceptionFlow();
	}
}
