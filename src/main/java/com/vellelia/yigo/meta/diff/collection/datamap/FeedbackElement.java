/*
 * Wraps a feedback target as a diff element with no container, keyed by data object key, table key
 * and field key joined with "|", giving for example "DO|T|F".
 */
package com.vellelia.yigo.meta.diff.collection.datamap;

import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class FeedbackElement extends AbstractKeyPairElement<MetaFeedback>{

	public FeedbackElement(MetaFeedback meta,FeedbackElement previous,FeedbackElement next) {
		super(meta,previous,next);
	}

	@Override
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getMeta().getDataObjectKey()).append("|").append(this.getMeta().getTableKey()).append("|").append(this.getMeta().getFieldKey());
		return sb.toString();
	}

	@Override
	public String getContainerKey() {
		return "";
	}

}
