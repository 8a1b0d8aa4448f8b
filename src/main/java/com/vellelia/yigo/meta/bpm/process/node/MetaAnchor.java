/*
 * Anchor node type that reports NodeType.ANCHOR. Beyond MetaNode it keeps only straightNodeID,
 * which clone adds after super.clone has copied the base node state.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Anchor node: hands the instance straight on to the node of straightNodeID (-1 for none).
 */
public class MetaAnchor extends MetaNode {

	public static final String TAG_NAME = "Anchor";

	private int straightNodeID = -1;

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

	public int getStraightNodeID() {
		return straightNodeID;
	}

	public void setStraightNodeID(int straightNodeID) {
		this.straightNodeID = straightNodeID;
	}

	@Override
	public AbstractMetaObject clone() {
		// The base clone already copies the MetaNode attributes and children, so only the anchor's
		// own field is set here.
		MetaAnchor newObject = (MetaAnchor) super.clone();
		newObject.straightNodeID = straightNodeID;
		return newObject;
	}
}
