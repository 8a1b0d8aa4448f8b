/*
 * Builds the collection of task nodes that assist a user task, read from an AssistanceCollection
 * element. It overrides the child factory of the keyed collection base, turning each of five task
 * tag names into a fresh node object.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

/**
 * Helper task nodes that run beside a user task, keyed by node key.
 */
public class MetaAssistanceCollection extends AbstractBPMCollection<MetaNode> {

	/**
	 * Element name this collection is read from and written as; getTagName returns it.
	 */
	public static final String TAG_NAME = "AssistanceCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAssistanceCollection();
	}

	/**
	 * Only task nodes can assist; other tags give null.
	 */
	@Override
	protected MetaNode createChildMetaElement(String tagName) {
		// Stays null unless one of the five tags below matches, so any other child tag gives no
		// node.
		MetaNode child = null;
		// Matching ignores case, so "usertask" and "UserTask" both give a MetaUserTask; the first
		// matching branch wins.
		if (tagName.equalsIgnoreCase(MetaUserTask.TAG_NAME)) {
			child = new MetaUserTask();
		} else if (tagName.equalsIgnoreCase(MetaAudit.TAG_NAME)) {
			child = new MetaAudit();
		} else if (tagName.equalsIgnoreCase(MetaCountersign.TAG_NAME)) {
			child = new MetaCountersign();
		} else if (tagName.equalsIgnoreCase(MetaMultiUserTask.TAG_NAME)) {
			child = new MetaMultiUserTask();
		} else if (tagName.equalsIgnoreCase(MetaMultiAudit.TAG_NAME)) {
			child = new MetaMultiAudit();
		}
		return child;
	}
}
