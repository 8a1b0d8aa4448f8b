/*
 * End node of a task flow. Beyond the shared flow node it gives its tag, End, and NodeType.END as
 * its type.
 */
package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * End of a task flow.
 */
public class MetaEnd extends MetaNode {

	public static final String TAG_NAME = "End";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEnd();
	}

	@Override
	public int getNodeType() {
		return NodeType.END;
	}
}
