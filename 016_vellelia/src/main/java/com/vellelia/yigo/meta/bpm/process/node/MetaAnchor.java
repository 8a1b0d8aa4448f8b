package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Anchor node: a fixed point of the graph that does no work of its own.
 */
public class MetaAnchor extends MetaNode {

	public static final String TAG_NAME = "Anchor";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.ANCHOR;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAnchor();
	}
}
