/*
 * Moves a KeyHandler element's Key and Description attributes and its CDATA body between the
 * element and a MetaKeyHandler; load and save mirror each other.
 */
package com.vellelia.yes.meta.persist.dom.form.script;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaKeyHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a KeyHandler element.
 */
public class MetaKeyHandlerAction extends BaseDomAction<MetaKeyHandler> {

	@Override
	public void load(Document document, Element element, MetaKeyHandler meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaKeyHandler meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		// Content is written as CDATA rather than as an attribute, and the document is passed
		// because DOM nodes are created from their owning Document.
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
