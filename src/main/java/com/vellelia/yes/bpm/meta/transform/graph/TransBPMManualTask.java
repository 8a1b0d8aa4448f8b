/*
 * A node kind tagged "manual-task" with node type 15 that inherits all serialization from
 * TransBPMNode.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

public class TransBPMManualTask extends TransBPMNode{
	public static final String TAG_NAME = "manual-task";
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	@Override
	public int getNodeType() {
		return 15;
	}
	

}
