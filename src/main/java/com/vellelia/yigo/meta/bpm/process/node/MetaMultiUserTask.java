/*
 * User task variant that reports NodeType.MULTI_USER_TASK. Its one added field, inOrder, defaults
 * to true and is copied in clone, while MetaUserTask reads and lists the child elements.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * User task handled by several participators, one after the other when inOrder is set.
 */
public class MetaMultiUserTask extends MetaUserTask {

	public static final String TAG_NAME = "MultiUserTask";

	/**
	 * A node created without calling setInOrder is ordered, because the default is true.
	 */
	private boolean inOrder = true;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.MULTI_USER_TASK;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMultiUserTask();
	}

	public boolean isInOrder() {
		return inOrder;
	}

	public void setInOrder(boolean inOrder) {
		this.inOrder = inOrder;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMultiUserTask newObject = (MetaMultiUserTask) super.clone();
		newObject.inOrder = inOrder;
		return newObject;
	}
}
