/*
 * Moves a process definition between its element and a MetaProcess. Key, Type and Description are
 * attributes, and the process body is the element's CDATA content. Type is an int with default 0,
 * and the strings default to "".
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Process element.
 */
public class MetaProcessAction extends BaseDomAction<MetaProcess> {

	@Override
	public void load(Document document, Element element, MetaProcess meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// The body comes from the element's CDATA content, not from an attribute.
		meta.setContent(DomHelper.readCDATAContent(element));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaProcess meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// The content is written with writeCDATAContent, which receives the document along with
		// the element.
		DomHelper.writeCDATAContent(document, element, meta.getContent());
		// Type uses the same 0 default that load reads it with.
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
