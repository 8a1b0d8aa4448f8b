/*
 * Wraps a feedback field as a diff element keyed only by its field key, built through a
 * StringBuilder, with an empty container key so each one sits at the top level.
 */
package com.vellelia.yigo.meta.diff.collection.datamap;

import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class FeedbackFieldElement extends AbstractKeyPairElement<MetaFeedbackField>{


	public FeedbackFieldElement(MetaFeedbackField meta,FeedbackFieldElement previous,FeedbackFieldElement next) {
		super(meta,previous,next);
	}

	@Override
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getMeta().getFieldKey());
		return sb.toString();
	}

	@Override
	public String getContainerKey() {
		return "";
	}

}
