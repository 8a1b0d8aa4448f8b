package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Start of a task flow.
 */
public class MetaStart extends MetaNode {

	public static final String TAG_NAME = "Start";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStart();
	}

	@Override
	public int getNodeType() {
		// The node kind is given by this code, apart from the tag name.
		return NodeType.START;
	}
}
