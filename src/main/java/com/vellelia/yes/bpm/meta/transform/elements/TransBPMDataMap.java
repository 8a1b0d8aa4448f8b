/*
 * A user task subclass that overrides only the tag name "data-map" and node type 13.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMDataMap extends TransBPMUserTask {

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
