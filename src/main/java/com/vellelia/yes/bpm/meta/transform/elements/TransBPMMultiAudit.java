/*
 * Unlike the audit node, this extends the base node directly, with the tag "multi-audit" and type
 * 21.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class TransBPMMultiAudit extends TransBPMNode {
	public static final String TAG_NAME = "multi-audit";
	@Override

	public int getNodeType() {
		return 21;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
