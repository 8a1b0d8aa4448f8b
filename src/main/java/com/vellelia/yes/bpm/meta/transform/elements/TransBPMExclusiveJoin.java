/*
 * Node element tagged "exclusive-join" with type code 27 and inherited JSON handling.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMExclusiveJoin extends TransBPMNode {
	public static final String TAG_NAME = "exclusive-join";

	public int getNodeType() {
		return 27;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

}
