/*
 * Copies the Key and SourceKey attributes of an ExternalLink element into a MetaExternalLink and
 * writes them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ExternalLink element.
 */
public class MetaExternalLinkAction extends BaseDomAction<MetaExternalLink> {

	@Override
	public void load(Document document, Element element, MetaExternalLink meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// SourceKey is stored as a plain string; nothing here resolves or validates what it refers
		// to.
		meta.setSourceKey(DomHelper.readAttr(element, "SourceKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExternalLink meta, int runType) {
		// Both use the empty-string default in load and save.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "SourceKey", meta.getSourceKey(), "");
	}
}
