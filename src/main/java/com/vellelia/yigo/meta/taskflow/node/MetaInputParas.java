/*
 * Ordered, unkeyed list of a task flow's input parameters. Only children tagged with MetaPara's
 * tag (case ignored) are made into MetaPara objects.
 */
package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The input parameters of a task flow, in order.
 */
public class MetaInputParas extends AbstractBPMNoKeyCollection<MetaPara> {

	public static final String TAG_NAME = "InputParas";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaInputParas();
	}

	@Override
	protected MetaPara createChildMetaElement(String tagName) {
		// Any other tag gives null, so no parameter is made for that child.
		return tagName.equalsIgnoreCase(MetaPara.TAG_NAME) ? new MetaPara() : null;
	}
}
