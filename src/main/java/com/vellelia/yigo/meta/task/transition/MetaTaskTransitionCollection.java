/*
 * Ordered, unkeyed list of the links leaving one node. Children tagged SequenceFlow or
 * ExceptionFlow (case ignored) become the matching link type.
 */
package com.vellelia.yigo.meta.task.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The links leaving one node of a task process, in order.
 */
public class MetaTaskTransitionCollection extends AbstractBPMNoKeyCollection<MetaTaskTransition> {

	public static final String TAG_NAME = "TransitionCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskTransitionCollection();
	}

	@Override
	protected MetaTaskTransition createChildMetaElement(String tagName) {
		// Stays null for any other tag, so no link is made for that child.
		MetaTaskTransition child = null;
		if (tagName.equalsIgnoreCase(MetaTaskSequenceFlow.TAG_NAME)) {
			child = new MetaTaskSequenceFlow();
		} else if (tagName.equalsIgnoreCase(MetaTaskExceptionFlow.TAG_NAME)) {
			child = new MetaTaskExceptionFlow();
		}
		return child;
	}
}
