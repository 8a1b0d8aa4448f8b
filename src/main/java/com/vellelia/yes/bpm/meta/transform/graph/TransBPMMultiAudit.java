/*
 * A node kind tagged "multi-audit" with node type 21 that inherits all serialization from
 * TransBPMNode.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

public class TransBPMMultiAudit extends TransBPMNode{
	public static final String TAG_NAME = "multi-audit";
	@Override
	public int getNodeType() {
		return 21;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

}
