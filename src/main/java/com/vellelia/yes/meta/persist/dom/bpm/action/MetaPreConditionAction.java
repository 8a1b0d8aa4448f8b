/*
 * Carries the single Key attribute of a PreCondition element between the XML and a
 * MetaPreCondition, in both directions.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaPreCondition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a PreCondition element.
 */
public class MetaPreConditionAction extends BaseDomAction<MetaPreCondition> {

	@Override
	public void load(Document document, Element element, MetaPreCondition meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	/**
	 * Only Key is written, with the same empty-string default that load uses.
	 */
	@Override
	public void save(Document document, Element element, MetaPreCondition meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
