/*
 * A user task subclass that reports the tag "audit" and node type 3 and adds no state.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMAudit extends TransBPMUserTask {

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
