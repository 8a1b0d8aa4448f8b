package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;

/**
 * The nodes of a task flow, keyed by node key.
 */
public class MetaNodeCollection extends com.vellelia.yigo.meta.bpm.AbstractBPMCollection<MetaNode> {

	public static final String TAG_NAME = "NodeCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodeCollection();
	}

	/**
	 * Tags match ignoring case; an unknown tag gives null.
	 */
	@Override
	protected MetaNode createChildMetaElement(String tagName) {
		// The tag names must differ ignoring case, or the earlier branch wins.
		MetaNode child = null;
		// Start, End, Fork, Task and Compensation come from this package. Join and State are the
		// BPM nodes, reused as they are.
		if (tagName.equalsIgnoreCase(MetaStart.TAG_NAME)) {
			child = new MetaStart();
		} else if (tagName.equalsIgnoreCase(MetaEnd.TAG_NAME)) {
			child = new MetaEnd();
		} else if (tagName.equalsIgnoreCase(MetaFork.TAG_NAME)) {
			child = new MetaFork();
		} else if (tagName.equalsIgnoreCase(MetaJoin.TAG_NAME)) {
			child = new MetaJoin();
		} else if (tagName.equalsIgnoreCase(MetaTask.TAG_NAME)) {
			child = new MetaTask();
		} else if (tagName.equalsIgnoreCase(MetaCompensation.TAG_NAME)) {
			child = new MetaCompensation();
		} else if (tagName.equalsIgnoreCase(MetaState.TAG_NAME)) {
			child = new MetaState();
		}
		return child;
	}
}
