/*
 * Audit variant that reports NodeType.MULTI_AUDIT. It adds only the inOrder flag, which clone
 * copies, and leaves reading and listing of child elements to MetaAudit.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Audit handled by several participators, one after the other when inOrder is set.
 */
public class MetaMultiAudit extends MetaAudit {

	public static final String TAG_NAME = "MultiAudit";

	/**
	 * True by default, so a node whose setter is never called is ordered.
	 */
	private boolean inOrder = true;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.MULTI_AUDIT;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMultiAudit();
	}

	public boolean isInOrder() {
		return inOrder;
	}

	public void setInOrder(boolean inOrder) {
		this.inOrder = inOrder;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMultiAudit newObject = (MetaMultiAudit) super.clone();
		newObject.inOrder = inOrder;
		return newObject;
	}
}
