/*
 * Decision node of a task process. Besides the inherited node state it holds one condition, kept
 * as text.
 */
package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Decision: the flow out whose condition matches is taken.
 */
public class MetaTaskDecision extends MetaTaskNode {

	public static final String TAG_NAME = "Decision";

	private String condition = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskDecision();
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone builds the object through newInstance, so the cast to MetaTaskDecision holds
		// before the condition is copied.
		MetaTaskDecision newObject = (MetaTaskDecision) super.clone();
		newObject.condition = condition;
		return newObject;
	}
}
