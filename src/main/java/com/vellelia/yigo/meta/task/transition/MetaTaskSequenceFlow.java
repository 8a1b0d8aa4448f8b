/*
 * Link of a task process node tagged SequenceFlow. It adds a condition, kept as text, to the
 * inherited link fields.
 */
package com.vellelia.yigo.meta.task.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Link taken when the node ends normally and its condition (if any) holds.
 */
public class MetaTaskSequenceFlow extends MetaTaskTransition {

	public static final String TAG_NAME = "SequenceFlow";

	private String condition = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskSequenceFlow();
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone builds the object through newInstance, so the cast to MetaTaskSequenceFlow
		// holds before the condition is copied.
		MetaTaskSequenceFlow newObject = (MetaTaskSequenceFlow) super.clone();
		newObject.condition = condition;
		return newObject;
	}
}
