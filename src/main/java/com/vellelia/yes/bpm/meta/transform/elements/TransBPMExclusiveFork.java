/*
 * Fork variant tagged "exclusive-fork" that inherits TransBPMFork's type code 7.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMExclusiveFork extends TransBPMFork {
	public static final String TAG_NAME = "exclusive-fork";

	public String getTagName() {
		return TAG_NAME;
	}
}
