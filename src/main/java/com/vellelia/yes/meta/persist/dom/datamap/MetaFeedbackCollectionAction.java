/*
 * Moves the Condition, StatusFieldKey and StatusValue attributes between a feedback-collection
 * element and a MetaFeedbackCollection. The attributes are plain strings, and load and save list
 * them in the same order with the same "" default. Nothing else on the element is read or written
 * here.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a FeedbackCollection element (Condition, StatusFieldKey,
 * StatusValue); its children go through the action map.
 */
public class MetaFeedbackCollectionAction extends BaseDomAction<MetaFeedbackCollection> {

	@Override
	public void load(Document document, Element element, MetaFeedbackCollection meta, int runType) {
		// Condition is stored as the raw attribute text; no parsing or checking happens at load
		// time.
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
		meta.setStatusFieldKey(DomHelper.readAttr(element, "StatusFieldKey", ""));
		meta.setStatusValue(DomHelper.readAttr(element, "StatusValue", ""));
	}

	@Override
	public void save(Document document, Element element, MetaFeedbackCollection meta, int runType) {
		// Each write passes the same "" default that the matching read in load uses.
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(element, "StatusFieldKey", meta.getStatusFieldKey(), "");
		DomHelper.writeAttr(element, "StatusValue", meta.getStatusValue(), "");
	}
}
