/*
 * Reuses the inherited user-task transform for the sub-process tag, overriding only its node type.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMSubProcess extends TransBPMUserTask {

	public static final String TAG_NAME = "sub-process";

	public String getTagName() {
		return TransBPMSubProcess.TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return 6;
	}
}
