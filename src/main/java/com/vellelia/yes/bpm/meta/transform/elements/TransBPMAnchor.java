/*
 * Gives the anchor element its tag name and its fixed node type code 28.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMAnchor extends TransBPMNode {
	public static final String TAG_NAME = "anchor";

	public int getNodeType() {
		return 28;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
