package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;

/**
 * The links between the nodes of a task flow, in order.
 */
public class MetaSequenceFlows extends AbstractBPMNoKeyCollection<MetaSequenceFlow> {

	public static final String TAG_NAME = "SequenceFlows";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSequenceFlows();
	}

	@Override
	protected MetaSequenceFlow createChildMetaElement(String tagName) {
		// Only SequenceFlow tags make links, with case ignored. This is the BPM MetaSequenceFlow,
		// not MetaTaskSequenceFlow.
		return tagName.equalsIgnoreCase(MetaSequenceFlow.TAG_NAME) ? new MetaSequenceFlow() : null;
	}
}
