/*
 * A node subclass that reports the tag "message-receive" and node type 26 and adds no state.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMMessageReceive extends TransBPMNode {

	public static final String TAG_NAME = "message-receive";

	@Override

	public int getNodeType() {
		return 26;
	}
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

}
