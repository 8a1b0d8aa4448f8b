/*
 * A node subclass that reports the tag "message-send" and node type 25 and adds no state.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMMessageSend extends TransBPMNode {

	public static final String TAG_NAME = "message-send";

	@Override

	public int getNodeType() {
		return 25;
	}
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

}
