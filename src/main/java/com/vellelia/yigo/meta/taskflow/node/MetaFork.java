/*
 * Fork node of a task flow. Beyond the shared flow node it gives its tag, Fork, and NodeType.FORK
 * as its type.
 */
package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Fork of a task flow: every flow out is taken.
 */
public class MetaFork extends MetaNode {

	public static final String TAG_NAME = "Fork";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFork();
	}

	@Override
	public int getNodeType() {
		return NodeType.FORK;
	}
}
