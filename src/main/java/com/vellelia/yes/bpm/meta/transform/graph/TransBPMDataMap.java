/*
 * A user-task variant tagged "data-map" with node type 13, serialized exactly like a user task.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

public class TransBPMDataMap extends TransBPMUserTask{
	public static final String TAG_NAME = "data-map";
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	@Override
	public int getNodeType() {
		return 13;
	}

}
