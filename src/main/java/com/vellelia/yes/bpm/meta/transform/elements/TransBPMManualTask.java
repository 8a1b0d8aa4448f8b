/*
 * A node subclass whose two overrides return the tag "manual-task" and node type 15.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMManualTask extends TransBPMNode {
	public static final String TAG_NAME="manual-task";
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	@Override
	public int getNodeType() {
		return 15;
	}

}
