/*
 * Maps the single Key attribute of an AutoIgnoreExternalLink element to and from a
 * MetaAutoIgnoreExternalLink.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoIgnoreExternalLink;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a AutoIgnoreExternalLink element.
 */
public class MetaAutoIgnoreExternalLinkAction extends BaseDomAction<MetaAutoIgnoreExternalLink> {

	@Override
	public void load(Document document, Element element, MetaAutoIgnoreExternalLink meta, int runType) {
		// Key is the only attribute these methods touch, and load and save share its empty-string
		// default.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaAutoIgnoreExternalLink meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
