/*
 * Gateway node that reports NodeType.GATE_WAY. Its one added field is a condition string that
 * defaults to empty, is set through the setter and is carried over by clone. Child elements are
 * left to MetaNode.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Gateway node; its condition chooses among the flows leaving it.
 */
public class MetaGateWay extends MetaNode {

	public static final String TAG_NAME = "GateWay";

	private String condition = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.GATE_WAY;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGateWay();
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGateWay newObject = (MetaGateWay) super.clone();
		newObject.condition = condition;
		return newObject;
	}
}
