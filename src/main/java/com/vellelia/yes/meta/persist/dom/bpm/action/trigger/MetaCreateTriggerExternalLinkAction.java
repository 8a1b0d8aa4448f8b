/*
 * Reads and writes the lone Key attribute of a CreateTriggerExternalLink element for its
 * MetaCreateTriggerExternalLink.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.trigger;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaCreateTriggerExternalLink;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a CreateTriggerExternalLink element.
 */
public class MetaCreateTriggerExternalLinkAction extends BaseDomAction<MetaCreateTriggerExternalLink> {

	@Override
	public void load(Document document, Element element, MetaCreateTriggerExternalLink meta, int runType) {
		// Key defaults to the empty string, and save writes it back under the same name with the
		// same default.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaCreateTriggerExternalLink meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
