/*
 * A fork tagged "exclusive-fork" that inherits node type 7, so only the tag separates it from a
 * plain fork.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

public class TransBPMExclusiveFork extends TransBPMFork {
	public static final String TAG_NAME = "exclusive-fork";
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
