package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The links leaving one node, in the order they were read.
 */
public class MetaTransitionCollection extends AbstractBPMNoKeyCollection<MetaTransition> {

	public static final String TAG_NAME = "TransitionCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTransitionCollection();
	}

	/**
	 * True when the node has no transition.
	 */
	public boolean empty() {
		return isEmpty();
	}

	@Override
	protected MetaTransition createChildMetaElement(String tagName) {
		// An unknown tag gives null here too.
		return createTransition(tagName);
	}

	/**
	 * Tags match ignoring case; an unknown tag gives null.
	 */
	public MetaTransition createTransition(String tagName) {
		MetaTransition child = null;
		if (tagName.equalsIgnoreCase(MetaSequenceFlow.TAG_NAME)) {
			child = new MetaSequenceFlow();
		} else if (tagName.equalsIgnoreCase(MetaDefaultSequenceFlow.TAG_NAME)) {
			child = new MetaDefaultSequenceFlow();
		} else if (tagName.equalsIgnoreCase(MetaExceptionFlow.TAG_NAME)) {
			child = new MetaExceptionFlow();
		} else if (tagName.equalsIgnoreCase(MetaAssociation.TAG_NAME)) {
			child = new MetaAssociation();
		}
		// Null when the tag matches none of the four link types.
		return child;
	}
}
