package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The FeedbackCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaFeedbackCollectionAction extends BaseDomAction<MetaFeedbackCollection> {

	@Override
	public void load(Document document, Element element, MetaFeedbackCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaFeedbackCollection meta, int runType) {

	}
}
