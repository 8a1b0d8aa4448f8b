/*
 * A user-task variant tagged "audit" with node type 3, serialized exactly like a user task.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

public class TransBPMAudit extends TransBPMUserTask{
	public static final String TAG_NAME = "audit";
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	@Override
	public int getNodeType() {
		return 3;
	}

}
